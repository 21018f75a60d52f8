/*
 * Declares the binder contract for a remote ad service: lifecycle calls such as pause, resume,
 * stop, reset and initialize, configuration setters, listener registration, and getters for the
 * current response, extras and sub-objects. AdServiceProxy implements it by writing each call into
 * a Parcel under a fixed transaction code. AdServiceStub reads those Parcels back and invokes the
 * same methods on a concrete subclass, so both sides must agree on this shape.
 */
package app.ads.remote;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.AdListener;
import com.google.android.gms.internal.ads.InspectorListener;
import com.google.android.gms.internal.ads.PackageListener;
import com.google.android.gms.internal.ads.PublisherListener;
import com.google.android.gms.internal.ads.RewardListener;

public interface AdService
        extends IInterface
{

    void reset() ;
    void sendCode(CodeParcelable code)  ;
    void setEventListener(BinderProxyBase listener)  ;
    void setMuted(boolean muted) ;
    void requestAd(AdRequest request, AdCallback callback) ;
    void setAdListener(AdListener listener) ;
    void setAppListener(AppEventListener listener) ;

    void pause() ;
    boolean isReady() ;
    void setRewardListener(RewardListener listener) ;
    boolean isInitialized() ;

    void setCallback(Callback callback)  ;
    void resume() ;

    void setContextWrapper(IObjectWrapper wrapper) ;
    void setSettings(Settings settings)  ;
    void setAdResponse(AdResponse response) ;
    void setVideoListener(VideoListener listener)  ;
    void setAdUnitId(String adUnitId) ;
    void setAdSize(CountParcelable adSize)  ;
    void stop()  ;
    void setFullScreenListener(ResultCallback callback)  ;
    void setUserId(String userId) ;
    Bundle getExtras() ;
    AdResponse getAdResponse() ;
    InterstitialAd getInterstitial() ;
    AppEventListener getBannerAd() ;
    NativeAd getNativeAd() ;
    void initialize()  ;
    boolean loadAd(AdRequest request) ;
    void setNativeListener(NativeAdListener listener)  ;
    VideoController getVideoController()  ;
    void setInterstitial(InterstitialAd interstitial)  ;
    IObjectWrapper getContext() ;
    void setInspector(InspectorListener inspector) ;
    String getMediationAdapter() ;
    void setPublisherListener(PublisherListener listener)  ;
    String getVersion() ;
    String getMediationVersion()  ;
    void setTestMode(boolean testMode) ;
    /**
     * Two arguments travel in one transaction, the listener binder first and then the package
     * name, and both the proxy and the stub keep that order.
     */
    void setPackageName(PackageListener listener, String packageName)  ;
}
