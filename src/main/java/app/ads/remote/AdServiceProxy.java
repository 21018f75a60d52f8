package app.ads.remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.au;
import com.google.android.gms.internal.ads.bi;
import com.google.android.gms.internal.ads.fi0;
import com.google.android.gms.internal.ads.t00;
import com.google.android.gms.internal.ads.uf0;
import com.google.android.gms.internal.ads.xf0;
import com.google.android.gms.internal.ads.zh;

import java.util.function.Function;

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

    @Override
    public final void reset() {
        H0(11, H());
    }

    @Override
    public final boolean isReady() {
        return readBoolean(z0(3, H()));
    }

    @Override
    public final void initialize() {
        H0(9, H());
    }

    @Override
    public final void setInspector(uf0 inspector) {
        sendBinder(14, inspector);
    }

    @Override
    public final void setPackageName(xf0 listener, String packageName) {
        Parcel data = H();
        // The stub's case 15 reads the listener binder before the package name.
        bi.g(data, listener);
        data.writeString(packageName);
        H0(15, data);
    }

    @Override
    public final String getVersion() {
        return readString(z0(18, H()));
    }

    @Override
    public final void setRewardListener(t00 listener) {
        sendBinder(19, listener);
    }

    @Override
    public final void setEventListener(BinderProxyBase listener) {
        sendBinder(21, listener);
    }

    @Override
    public final boolean isInitialized() {
        return readBoolean(z0(23, H()));
    }

    @Override
    public final void setAdListener(fi0 listener) {
        sendBinder(24, listener);
    }

    @Override
    public final void setUserId(String userId) {
        sendString(25, userId);
    }

    @Override
    public final void setAdSize(CountParcelable adSize) {
        Parcel data = H();
        bi.e(data, adSize);
        H0(30, data);
    }

    @Override
    public final AppEventListener getBannerAd() {
        return readInterface(z0(32, H()), AppEventListener.class, AppEventListenerProxy::new);
    }

    @Override
    public final InterstitialAd getInterstitial() {
        return readInterface(z0(33, H()), InterstitialAd.class, OverlayEventProxy::new);
    }

    @Override
    public final String getMediationVersion() {
        return readString(z0(35, H()));
    }

    @Override
    public final void setCallback(Callback callback) {
        sendBinder(36, callback);
    }

    @Override
    public final Bundle getExtras() {
        Parcel reply = z0(37, H());
        Bundle extras = (Bundle) bi.a(reply, Bundle.CREATOR);
        reply.recycle();
        return extras;
    }

    @Override
    public final void setAdUnitId(String adUnitId) {
        sendString(38, adUnitId);
    }

    private void sendBinder(int code, IInterface value) {
        Parcel data = H();
        bi.g(data, value);
        H0(code, data);
    }

    private void sendString(int code, String value) {
        Parcel data = H();
        data.writeString(value);
        H0(code, data);
    }

    /** Null for a null binder, the object when it lives in this process, else a new proxy. */
    private static <T> T readInterface(Parcel reply, Class<T> type, Function<IBinder, T> proxy) {
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("Liteapks");
        return type.isInstance(iInterface) ? type.cast(iInterface) : proxy.apply(binder);
    }

    private static boolean readBoolean(Parcel reply) {
        boolean result = bi.h(reply);
        reply.recycle();
        return result;
    }

    private static String readString(Parcel reply) {
        String result = reply.readString();
        reply.recycle();
        return result;
    }
}
