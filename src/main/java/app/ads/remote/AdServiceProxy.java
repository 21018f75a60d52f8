package app.ads.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.au;
import com.google.android.gms.internal.ads.bi;
import com.google.android.gms.internal.ads.zh;

import wrapper.ObjectWrapper;

/**
 * Client side of AdService. Each method sends a fixed transaction code that must equal the
 * matching case in AdServiceStub.M5; sendCode, for example, uses 39 on both sides.
 */
public final class AdServiceProxy extends zh implements AdService
{
    AdServiceProxy(IBinder paramIBinder)
    {
        // This descriptor must be the same string that the stubs and the queryLocalInterface
        // lookups use, or the two sides will not recognise each other.
        super(paramIBinder, "Liteapks");
    }

    @Override
    public final void sendCode(CodeParcelable code)
    {
        Parcel data = H();
        bi.e(data, code);
        H0(39, data);
    }

    @Override
    public final void setMuted(boolean muted)
    {
        Parcel data = H();
        bi.d(data, muted);
        H0(22, data);
    }

    @Override
    public final void requestAd(AdRequest request, AdCallback callback)
    {
        Parcel data = H();
        bi.e(data, request);
        // The request is written before the callback binder, because the stub's case 43 reads them
        // in that order.
        bi.g(data, callback);
        H0(43, data);
    }

    @Override
    public final void setAppListener(AppEventListener listener)
    {
        Parcel data = H();
        bi.g(data, listener);
        H0(8, data);
    }

    @Override
    public final void pause()
    {
        H0(2, H());
    }

    @Override
    public final void resume()
    {
        H0(6, H());
    }

    @Override
    public final void setContextWrapper(ObjectWrapper wrapper)
    {
        Parcel data = H();
        bi.g(data, wrapper);
        H0(44, data);
    }

    @Override
    public final void setSettings(Settings settings)
    {
        Parcel data = H();
        bi.e(data, settings);
        H0(29, data);
    }

    @Override
    public final void setAdResponse(AdResponse response)
    {
        Parcel data = H();
        bi.e(data, response);
        H0(13, data);
    }

    @Override
    public final void setVideoListener(VideoListener listener)
    {
        Parcel data = H();
        bi.g(data, listener);
        H0(45, data);
    }

    @Override
    public final void stop()
    {
        H0(5, H());
    }

    @Override
    public final void setFullScreenListener(ResultCallback callback)
    {
        Parcel data = H();
        bi.g(data, callback);
        H0(42, data);
    }

    @Override
    public final AdResponse getAdResponse() {
        // The result is taken out of the reply before recycle, since a recycled parcel must not be
        // read again.
        Parcel reply = z0(12, H());
        AdResponse response = (AdResponse) bi.a(reply, AdResponse.CREATOR);
        reply.recycle();
        return response;
    }

    @Override
    public final NativeAd getNativeAd() {
        Parcel reply = z0(41, H());
        // A null binder yields null. A binder whose object lives in this process is cast directly.
        // Any other binder is wrapped in a proxy.
        IBinder binder = reply.readStrongBinder();
        NativeAd nativeAd;
        if (binder == null) {
            nativeAd = null;
        } else {
            IInterface iInterface = binder.queryLocalInterface("Liteapks");
            if (iInterface instanceof NativeAd) {
                nativeAd = (NativeAd) iInterface;
            } else {
                nativeAd = new NativeAdProxy(binder);
            }
        }
        reply.recycle();
        return nativeAd;
    }

    @Override
    public final boolean loadAd(AdRequest request) {
        Parcel data = H();
        bi.e(data, request);
        Parcel reply = z0(4, data);
        boolean result = bi.h(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void setNativeListener(NativeAdListener listener) {
        Parcel data = H();
        bi.g(data, listener);
        H0(20, data);
    }

    @Override
    public final VideoController getVideoController() {
        Parcel reply = z0(26, H());
        IBinder binder = reply.readStrongBinder();
        VideoController videoController;
        if (binder == null) {
            videoController = null;
        } else {
            IInterface iInterface = binder.queryLocalInterface("Liteapks");
            if (iInterface instanceof VideoController) {
                videoController = (VideoController) iInterface;
            } else {
                videoController = new VideoControllerProxy(binder);
            }
        }
        reply.recycle();
        return videoController;
    }

    @Override
    public final void setInterstitial(InterstitialAd ad) {
        Parcel data = H();
        bi.g(data, ad);
        H0(7, data);
    }

    @Override
    public final ObjectWrapper getContext() {
        Parcel reply = z0(1, H());
        // Only the context getter goes through ObjectWrapper.Stub.asInterface rather than the
        // inline lookup used elsewhere.
        ObjectWrapper context = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return context;
    }

    @Override
    public final String getMediationAdapter() {
        Parcel reply = z0(31, H());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final void setPublisherListener(au listener) {
        Parcel data = H();
        bi.g(data, listener);
        H0(40, data);
    }

    @Override
    public final void setTestMode(boolean testMode) {
        Parcel data = H();
        bi.d(data, testMode);
        H0(34, data);
    }
}
