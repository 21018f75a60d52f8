/*
 * Server side of AdService: a concrete subclass supplies the service methods, and
 * dispatchTransaction turns each incoming transaction code into one call. Cases with arguments
 * read their values and turn incoming binders into typed objects. A binder becomes a same-process
 * object when the lookup matches the type, a package proxy otherwise, or goes through a library
 * asInterface helper. Getters write the no-exception header and their result themselves and return
 * at once. Setters and no-argument commands break out of the switch and share the final reply.
 * Codes not listed fall to default and return false.
 */
package app.ads.remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.AdListener;
import com.google.android.gms.internal.ads.AdListenerStub;
import com.google.android.gms.internal.ads.BaseStub;
import com.google.android.gms.internal.ads.Codecs;
import com.google.android.gms.internal.ads.InspectorListener;
import com.google.android.gms.internal.ads.InspectorListenerStub;
import com.google.android.gms.internal.ads.PackageListener;
import com.google.android.gms.internal.ads.PackageListenerStub;
import com.google.android.gms.internal.ads.PublisherListener;
import com.google.android.gms.internal.ads.PublisherListenerStub;
import com.google.android.gms.internal.ads.RewardListener;
import com.google.android.gms.internal.ads.RewardListenerStub;

/**
 * Abstract because every AdService method must come from a subclass; this class contributes only
 * the transaction decoding.
 */
public abstract class AdServiceStub extends BaseStub implements AdService
{
    public AdServiceStub()
    {
        // Matches the string AdServiceProxy passes to BaseProxy and to queryLocalInterface, so the
        // two sides must keep the same value.
        super("Liteapks");
    }

    // Unmarshals the arguments of a transaction and dispatches it to the matching service method
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
    {
        // These locals are declared once for the whole switch and reused. Each case assigns before
        // use, so nothing carries from one transaction to the next.
        IBinder binder;
        AppEventListener appListener;
        NativeAdListener nativeListener;
        InterstitialAd interstitial;
        IObjectWrapper wrapper;
        AdResponse adResponse;
        PackageListener packageListener;
        RewardListener rewardListener;
        Settings settings;
        BinderProxyBase eventListener;
        AdRequest adRequest;
        InspectorListener inspector;
        boolean b;
        Callback callback;
        VideoListener videoListener;
        AdListener adListener;
        PublisherListener publisherListener;
        String mediationVersion;
        ResultCallback resultCallback;
        switch (code) {
            default:
                return false;
            case 1:
                // Getter cases write the result after writeNoException and return true directly,
                // skipping the shared writeNoException at the bottom, which would otherwise follow
                // the result in the reply.
                IInterface context = getContext();
                reply.writeNoException();
                Codecs.writeStrongBinder(reply, context);
                return true;
            case 2:
                // No-argument commands read nothing from data and break to the shared no-exception
                // reply at the end.
                pause();
                break;
            case 3:
                // Boolean results go through Codecs.writeBoolean so that the proxy's
                // Codecs.createBoolean reads the same encoding.
                b = isReady();
                reply.writeNoException();
                Codecs.writeBoolean(reply, b);
                return true;
            case 4:
                // Every case reads its arguments in the order the proxy wrote them and calls
                // Codecs.enforceNoDataAvail(data) after the last read, before dispatching.
                adRequest = Codecs.createParcelable(data, AdRequest.CREATOR);
                Codecs.enforceNoDataAvail(data);
                // The service method runs only after enforceNoDataAvail has returned for the fully
                // read arguments.
                b = loadAd(adRequest);
                reply.writeNoException();
                Codecs.writeBoolean(reply, b);

                return true;
            case 5:
                stop();
                break;
            case 6:
                resume();
                break;
            case 7:
                // A null binder yields a null interstitial that is passed straight to
                // setInterstitial.
                binder = data.readStrongBinder();
                if (binder == null) {
                    interstitial = null;
                } else {
                    // The descriptor is shared across this package's interfaces, so the instanceof
                    // test decides whether the local object can be used as an InterstitialAd;
                    // otherwise the binder is wrapped in OverlayEventProxy.
                    IInterface localInterface = binder.queryLocalInterface("Liteapks");
                    if (localInterface instanceof InterstitialAd) {
                        interstitial = (InterstitialAd) localInterface;
                    } else {
                        interstitial = new OverlayEventProxy(binder);
                    }
                }
                Codecs.enforceNoDataAvail(data);
                setInterstitial(interstitial);
                break;
            case 8:
                // Same binder-to-interface pattern as case 7, using AppEventListener and
                // AppEventListenerProxy.
                binder = data.readStrongBinder();
                if (binder == null) {
                    appListener = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("Liteapks");
                    if (localInterface instanceof AppEventListener) {
                        appListener = (AppEventListener) localInterface;
                    } else {
                        appListener = new AppEventListenerProxy(binder);
                    }
                }
                Codecs.enforceNoDataAvail(data);
                setAppListener(appListener);
                break;
            case 9:
                initialize();
                break;
            case 10:
                break;
            case 11:
                reset();
                break;
            case 12:
                // The result is written with writeParcelableAsReturnValue, which the proxy reads
                // with Codecs.createParcelable and AdResponse.CREATOR.
                AdResponse currentResponse = getAdResponse();
                reply.writeNoException();
                Codecs.writeParcelableAsReturnValue(reply, currentResponse);

                return true;
            case 13:
                adResponse = Codecs.createParcelable(data, AdResponse.CREATOR);
                Codecs.enforceNoDataAvail(data);
                setAdResponse(adResponse);
                break;
            case 14:
                // Listener types from the ads library are converted with their own asInterface
                // helpers instead of the inline lookup used for this package's types; cases 15,
                // 19, 24 and 40 do the same.
                inspector = InspectorListenerStub.asInterface(data.readStrongBinder());
                Codecs.enforceNoDataAvail(data);
                setInspector(inspector);
                break;
            case 15:
                packageListener = PackageListenerStub.asInterface(data.readStrongBinder());
                String packageName = data.readString();
                Codecs.enforceNoDataAvail(data);
                setPackageName(packageListener, packageName);
                break;
            case 18:
                // String getters reply with writeString, and the proxy reads the value back with
                // readString, so a null version arrives as null.
                String version = getVersion();
                reply.writeNoException();
                reply.writeString(version);
                return true;
            case 19:
                rewardListener = RewardListenerStub.asInterface(data.readStrongBinder());
                Codecs.enforceNoDataAvail(data);
                setRewardListener(rewardListener);
                break;
            case 20:
                // A NativeAdListener from another process is wrapped in NativeAdListenerProxy.
                binder = data.readStrongBinder();
                if (binder == null) {
                    nativeListener = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("Liteapks");
                    if (localInterface instanceof NativeAdListener) {
                        nativeListener = (NativeAdListener) localInterface;
                    } else {
                        nativeListener = new NativeAdListenerProxy(binder);
                    }
                }
                Codecs.enforceNoDataAvail(data);
                setNativeListener(nativeListener);
                break;
            case 21:
                // Here the fallback wrapper is BinderProxyBase itself, built straight from the
                // binder, and the instanceof test is against that same class.
                binder = data.readStrongBinder();
                if (binder == null) {
                    eventListener = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("Liteapks");
                    if (localInterface instanceof BinderProxyBase) {
                        eventListener = (BinderProxyBase) localInterface;
                    } else {
                        eventListener = new BinderProxyBase(binder);
                    }
                }
                Codecs.enforceNoDataAvail(data);
                setEventListener(eventListener);
                break;
            case 22:
                // Codecs.createBoolean mirrors the proxy's Codecs.writeBoolean in setMuted; case
                // 34 uses the same pairing for setTestMode.
                b = Codecs.createBoolean(data);
                Codecs.enforceNoDataAvail(data);
                setMuted(b);
                break;
            case 23:
                b = isInitialized();
                reply.writeNoException();
                Codecs.writeBoolean(reply, b);
                return true;
            case 24:
                adListener = AdListenerStub.asInterface(data.readStrongBinder());
                Codecs.enforceNoDataAvail(data);
                setAdListener(adListener);
                break;
            case 25:
                // A null user id written by the proxy arrives here as null and is passed through
                // unchanged.
                String userId = data.readString();
                Codecs.enforceNoDataAvail(data);
                setUserId(userId);
                break;
            case 26:
                // The controller is written as a strong binder, and the proxy's getVideoController
                // turns it back into a local VideoController or a VideoControllerProxy.
                IInterface videoController = getVideoController();
                reply.writeNoException();
                Codecs.writeStrongBinder(reply, videoController);
                return true;
            case 29:
                settings = Codecs.createParcelable(data, Settings.CREATOR);
                Codecs.enforceNoDataAvail(data);
                setSettings(settings);
                break;
            case 30:
                // CountParcelable is rebuilt through its CREATOR from the safe-parcel object whose
                // one written field has id 2.
                CountParcelable adSize = Codecs.createParcelable(data, CountParcelable.CREATOR);
                Codecs.enforceNoDataAvail(data);
                setAdSize(adSize);
                break;
            case 31:
                String mediationAdapter = getMediationAdapter();
                reply.writeNoException();
                reply.writeString(mediationAdapter);
                return true;
            case 32:
                IInterface bannerAd = getBannerAd();
                reply.writeNoException();
                Codecs.writeStrongBinder(reply, bannerAd);
                return true;
            case 33:
                IInterface currentInterstitial = getInterstitial();
                reply.writeNoException();
                Codecs.writeStrongBinder(reply, currentInterstitial);
                return true;
            case 34:
                b = Codecs.createBoolean(data);
                Codecs.enforceNoDataAvail(data);
                setTestMode(b);
                break;
            case 35:
                mediationVersion = getMediationVersion();
                reply.writeNoException();
                reply.writeString(mediationVersion);
                return true;
            case 36:
                binder = data.readStrongBinder();
                if (binder == null) {
                    callback = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("Liteapks");
                    if (localInterface instanceof Callback) {
                        callback = (Callback) localInterface;
                    } else {
                        // A Callback from another process is wrapped in CallbackProxy.
                        callback = new CallbackProxy(binder);
                    }
                }
                Codecs.enforceNoDataAvail(data);
                setCallback(callback);
                break;
            case 37:
                Bundle extras = getExtras();
                reply.writeNoException();
                // A Bundle result uses the same return-value writer as case 12, and the proxy
                // reads it with Bundle.CREATOR.
                Codecs.writeParcelableAsReturnValue(reply, extras);
                return true;
            case 38:
                String adUnitId = data.readString();
                Codecs.enforceNoDataAvail(data);
                setAdUnitId(adUnitId);
                break;
            case 39:
                // CodeParcelableCreator rebuilds the object, and a parcel with no field 2 yields
                // code 0.
                CodeParcelable codeParcelable = Codecs.createParcelable(data, CodeParcelable.CREATOR);
                Codecs.enforceNoDataAvail(data);
                sendCode(codeParcelable);
                break;
            case 40:
                publisherListener = PublisherListenerStub.asInterface(data.readStrongBinder());
                Codecs.enforceNoDataAvail(data);
                setPublisherListener(publisherListener);
                break;
            case 41:
                // Interface getters write the result with Codecs.writeStrongBinder, and the proxy
                // maps a null binder back to a null result.
                IInterface nativeAd = getNativeAd();
                reply.writeNoException();
                Codecs.writeStrongBinder(reply, nativeAd);
                return true;
            case 42:
                binder = data.readStrongBinder();
                if (binder == null) {
                    resultCallback = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("Liteapks");
                    if (localInterface instanceof ResultCallback) {
                        resultCallback = (ResultCallback) localInterface;
                    } else {
                        // A ResultCallback from another process is wrapped in ResultCallbackProxy.
                        resultCallback = new ResultCallbackProxy(binder);
                    }
                }
                Codecs.enforceNoDataAvail(data);
                setFullScreenListener(resultCallback);
                break;
            case 43:
                // The AdRequest parcelable is read first, then the callback binder, the order the
                // proxy's requestAd writes them; enforceNoDataAvail comes only after both reads.
                adRequest = Codecs.createParcelable(data, AdRequest.CREATOR);
                binder = data.readStrongBinder();
                AdCallback adCallback;
                if (binder == null) {
                    adCallback = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("Liteapks");
                    if (localInterface instanceof AdCallback) {
                        adCallback = (AdCallback) localInterface;
                    } else {
                        adCallback = new AdCallbackProxy(binder);
                    }
                }
                Codecs.enforceNoDataAvail(data);
                requestAd(adRequest, adCallback);
                break;
            case 44:
                // Uses IObjectWrapper.Stub.asInterface, the same helper the proxy's getContext
                // uses for code 1.
                wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                Codecs.enforceNoDataAvail(data);
                setContextWrapper(wrapper);
                break;
            case 45:
                binder = data.readStrongBinder();
                if (binder == null) {
                    videoListener = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("Liteapks");
                    if (localInterface instanceof VideoListener) {
                        videoListener = (VideoListener) localInterface;
                    } else {
                        // VideoListener binders from another process become OverlayListenerProxy,
                        // not a proxy named after VideoListener.
                        videoListener = new OverlayListenerProxy(binder);
                    }
                }
                Codecs.enforceNoDataAvail(data);
                setVideoListener(videoListener);
                break;
        }

        // Every case that breaks ends here, so setters and commands reply with only the
        // no-exception header, which is what the proxy's void transact helper is sent for.
        reply.writeNoException();
        return true;
    }
}
