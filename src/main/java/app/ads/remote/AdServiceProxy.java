/*
 * Marshals each AdService call into a binder transaction and unmarshals the reply. Setters obtain
 * a data Parcel that already carries the interface token, append their arguments, and send it
 * through transactAndReadExceptionReturnVoid. Getters send through transactAndReadException, then
 * read the reply Parcel they get back and recycle it themselves. Returned binders become typed
 * objects by using a same-process object when one matches and wrapping the binder in a proxy
 * otherwise. sendBinder, sendString, readInterface, readBoolean and readString factor out these
 * repeated shapes.
 */
package app.ads.remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.AdListener;
import com.google.android.gms.internal.ads.BaseProxy;
import com.google.android.gms.internal.ads.Codecs;
import com.google.android.gms.internal.ads.InspectorListener;
import com.google.android.gms.internal.ads.PackageListener;
import com.google.android.gms.internal.ads.PublisherListener;
import com.google.android.gms.internal.ads.RewardListener;

import java.util.function.Function;

/**
 * Client side of AdService. Each method sends a fixed transaction code that must equal the
 * matching case in AdServiceStub.dispatchTransaction; sendCode, for example, uses 39 on both
 * sides.
 */
public final class AdServiceProxy extends BaseProxy implements AdService
{
    /**
     * Package-private, so only code in this package can wrap a binder this way. The descriptor
     * passed up is the same string every stub and proxy here uses, which is why the typed getters
     * need an instanceof check after queryLocalInterface.
     */
    AdServiceProxy(IBinder binder)
    {
        super(binder, "Liteapks");
    }

    @Override
    public final void sendCode(CodeParcelable code)
    {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeParcelable(data, code);
        transactAndReadExceptionReturnVoid(39, data);
    }

    @Override
    public final void setMuted(boolean muted)
    {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeBoolean(data, muted);
        transactAndReadExceptionReturnVoid(22, data);
    }

    @Override
    public final void requestAd(AdRequest request, AdCallback callback)
    {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeParcelable(data, request);
        // The request goes before the callback binder because the stub's case 43 reads a
        // parcelable and then a strong binder; swapping these two writes would misparse the
        // transaction.
        Codecs.writeStrongBinder(data, callback);
        transactAndReadExceptionReturnVoid(43, data);
    }

    @Override
    public final void setAppListener(AppEventListener listener)
    {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeStrongBinder(data, listener);
        transactAndReadExceptionReturnVoid(8, data);
    }

    @Override
    public final void pause()
    {
        // No arguments are sent, only the interface token. The void variant returns nothing, so
        // unlike the getters there is no reply Parcel for this method to recycle.
        transactAndReadExceptionReturnVoid(2, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void resume()
    {
        transactAndReadExceptionReturnVoid(6, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void setContextWrapper(IObjectWrapper wrapper)
    {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeStrongBinder(data, wrapper);
        transactAndReadExceptionReturnVoid(44, data);
    }

    @Override
    public final void setSettings(Settings settings)
    {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeParcelable(data, settings);
        transactAndReadExceptionReturnVoid(29, data);
    }

    @Override
    public final void setAdResponse(AdResponse response)
    {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeParcelable(data, response);
        transactAndReadExceptionReturnVoid(13, data);
    }

    @Override
    public final void setVideoListener(VideoListener listener)
    {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeStrongBinder(data, listener);
        transactAndReadExceptionReturnVoid(45, data);
    }

    @Override
    public final void stop()
    {
        transactAndReadExceptionReturnVoid(5, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void setFullScreenListener(ResultCallback callback)
    {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeStrongBinder(data, callback);
        transactAndReadExceptionReturnVoid(42, data);
    }

    @Override
    public final AdResponse getAdResponse() {
        // The reply Parcel returned here belongs to this method, which reads the result and then
        // recycles it, the pattern every getter follows. Reading it after recycle would touch a
        // Parcel handed back to the pool.
        Parcel reply = transactAndReadException(12, obtainAndWriteInterfaceToken());
        // Pairs with the stub's writeParcelableAsReturnValue in case 12, using AdResponse.CREATOR
        // to rebuild the object.
        AdResponse response = Codecs.createParcelable(reply, AdResponse.CREATOR);
        reply.recycle();
        return response;
    }

    @Override
    public final NativeAd getNativeAd() {
        Parcel reply = transactAndReadException(41, obtainAndWriteInterfaceToken());
        IBinder binder = reply.readStrongBinder();
        NativeAd nativeAd;
        // A null binder in the reply maps to a null NativeAd rather than to a proxy around
        // nothing.
        if (binder == null) {
            nativeAd = null;
        } else {
            // The descriptor is shared by every interface in this package, so the local object is
            // used only when it really implements NativeAd; otherwise the remote binder is wrapped
            // in NativeAdProxy.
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
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeParcelable(data, request);
        // Unlike requestAd, which also carries an AdRequest, this call waits for the boolean
        // result that the stub's case 4 writes, read back with Codecs.createBoolean.
        Parcel reply = transactAndReadException(4, data);
        boolean result = Codecs.createBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void setNativeListener(NativeAdListener listener) {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeStrongBinder(data, listener);
        transactAndReadExceptionReturnVoid(20, data);
    }

    @Override
    public final VideoController getVideoController() {
        Parcel reply = transactAndReadException(26, obtainAndWriteInterfaceToken());
        IBinder binder = reply.readStrongBinder();
        VideoController videoController;
        if (binder == null) {
            videoController = null;
        } else {
            IInterface iInterface = binder.queryLocalInterface("Liteapks");
            if (iInterface instanceof VideoController) {
                videoController = (VideoController) iInterface;
            } else {
                // A binder from another process is wrapped in VideoControllerProxy, matching what
                // the stub writes for code 26.
                videoController = new VideoControllerProxy(binder);
            }
        }
        reply.recycle();
        return videoController;
    }

    @Override
    public final void setInterstitial(InterstitialAd ad) {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeStrongBinder(data, ad);
        transactAndReadExceptionReturnVoid(7, data);
    }

    @Override
    public final IObjectWrapper getContext() {
        Parcel reply = transactAndReadException(1, obtainAndWriteInterfaceToken());
        // Only the context getter goes through IObjectWrapper.Stub.asInterface rather than the
        // inline lookup used elsewhere.
        IObjectWrapper context = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return context;
    }

    @Override
    public final String getMediationAdapter() {
        Parcel reply = transactAndReadException(31, obtainAndWriteInterfaceToken());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final void setPublisherListener(PublisherListener listener) {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeStrongBinder(data, listener);
        transactAndReadExceptionReturnVoid(40, data);
    }

    @Override
    public final void setTestMode(boolean testMode) {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeBoolean(data, testMode);
        transactAndReadExceptionReturnVoid(34, data);
    }

    @Override
    public final void reset() {
        transactAndReadExceptionReturnVoid(11, obtainAndWriteInterfaceToken());
    }

    @Override
    public final boolean isReady() {
        // readBoolean recycles the reply, so no local Parcel is needed here; the same helper
        // serves isInitialized with code 23.
        return readBoolean(transactAndReadException(3, obtainAndWriteInterfaceToken()));
    }

    @Override
    public final void initialize() {
        transactAndReadExceptionReturnVoid(9, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void setInspector(InspectorListener inspector) {
        // sendBinder writes only the token and one strong binder, the shape the stub's case 14
        // expects before converting it with InspectorListenerStub.asInterface.
        sendBinder(14, inspector);
    }

    @Override
    public final void setPackageName(PackageListener listener, String packageName) {
        Parcel data = obtainAndWriteInterfaceToken();
        // The stub's case 15 reads the listener binder before the package name.
        Codecs.writeStrongBinder(data, listener);
        data.writeString(packageName);
        transactAndReadExceptionReturnVoid(15, data);
    }

    @Override
    public final String getVersion() {
        return readString(transactAndReadException(18, obtainAndWriteInterfaceToken()));
    }

    @Override
    public final void setRewardListener(RewardListener listener) {
        sendBinder(19, listener);
    }

    @Override
    public final void setEventListener(BinderProxyBase listener) {
        sendBinder(21, listener);
    }

    @Override
    public final boolean isInitialized() {
        return readBoolean(transactAndReadException(23, obtainAndWriteInterfaceToken()));
    }

    @Override
    public final void setAdListener(AdListener listener) {
        sendBinder(24, listener);
    }

    @Override
    public final void setUserId(String userId) {
        // sendString covers the single-string setters, this one with code 25 and setAdUnitId with
        // code 38. A null userId is written by Parcel.writeString as a null string and comes back
        // as null from readString on the stub side.
        sendString(25, userId);
    }

    @Override
    public final void setAdSize(CountParcelable adSize) {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeParcelable(data, adSize);
        transactAndReadExceptionReturnVoid(30, data);
    }

    @Override
    public final AppEventListener getBannerAd() {
        // readInterface reuses a local AppEventListener when the binder lives in this process and
        // otherwise builds AppEventListenerProxy through the method reference.
        return readInterface(transactAndReadException(32, obtainAndWriteInterfaceToken()), AppEventListener.class, AppEventListenerProxy::new);
    }

    @Override
    public final InterstitialAd getInterstitial() {
        // Remote binders are wrapped in OverlayEventProxy, the same class the stub's case 7 uses
        // for setInterstitial, so both directions produce one proxy type for InterstitialAd.
        return readInterface(transactAndReadException(33, obtainAndWriteInterfaceToken()), InterstitialAd.class, OverlayEventProxy::new);
    }

    @Override
    public final String getMediationVersion() {
        return readString(transactAndReadException(35, obtainAndWriteInterfaceToken()));
    }

    @Override
    public final void setCallback(Callback callback) {
        sendBinder(36, callback);
    }

    @Override
    public final Bundle getExtras() {
        Parcel reply = transactAndReadException(37, obtainAndWriteInterfaceToken());
        Bundle extras = Codecs.createParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return extras;
    }

    @Override
    public final void setAdUnitId(String adUnitId) {
        sendString(38, adUnitId);
    }

    /**
     * Shared body for every setter that passes exactly one interface; the callers differ only in
     * the transaction code.
     */
    private void sendBinder(int code, IInterface value) {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeStrongBinder(data, value);
        transactAndReadExceptionReturnVoid(code, data);
    }

    private void sendString(int code, String value) {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeString(value);
        transactAndReadExceptionReturnVoid(code, data);
    }

    /** Null for a null binder, the object when it lives in this process, else a new proxy. */
    private static <T> T readInterface(Parcel reply, Class<T> type, Function<IBinder, T> proxy) {
        IBinder binder = reply.readStrongBinder();
        // The reply is recycled right after the binder is read and before any lookup, so the
        // caller must not touch the Parcel again.
        reply.recycle();
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("Liteapks");
        // isInstance guards against a local object that shares the descriptor but implements
        // another interface. For example, a local NativeAd fails the AppEventListener check, so
        // its binder is handed to the proxy factory instead.
        return type.isInstance(iInterface) ? type.cast(iInterface) : proxy.apply(binder);
    }

    /**
     * Each read helper takes a fresh reply, reads exactly one value and recycles it, so callers
     * keep no reference to the Parcel.
     */
    private static boolean readBoolean(Parcel reply) {
        boolean result = Codecs.createBoolean(reply);
        reply.recycle();
        return result;
    }

    private static String readString(Parcel reply) {
        String result = reply.readString();
        reply.recycle();
        return result;
    }
}
