package app.ads.remote;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.AdListener;
import com.google.android.gms.internal.ads.InspectorListener;
import com.google.android.gms.internal.ads.PackageListener;
import com.google.android.gms.internal.ads.PublisherListener;
import com.google.android.gms.internal.ads.RewardListener;

/**
 * Shared by AdServiceProxy and AdServiceStub. Transaction codes are fixed in those classes, not by
 * declaration order here, so renumbering a case breaks existing callers.
 */
public interface AdService
        extends IInterface
{

    void reset() ;
    void sendCode(CodeParcelable paramCodeParcelable)  ;
    void setEventListener(BinderProxyBase paramEventListener)  ;
    void setMuted(boolean paramBoolean) ;
    void requestAd(AdRequest paramAdRequest, AdCallback paramAdCallback) ;
    void setAdListener(AdListener paramAdListener) ;
    void setAppListener(AppEventListener paramAppEventListener) ;

    void pause() ;
    boolean isReady() ;
    void setRewardListener(RewardListener paramRewardListener) ;
    boolean isInitialized() ;

    void setCallback(Callback callback)  ;
    void resume() ;

    void setContextWrapper(IObjectWrapper paramObjectWrapper) ;
    void setSettings(Settings paramSettings)  ;
    void setAdResponse(AdResponse paramAdResponse) ;
    void setVideoListener(VideoListener paramVideoListener)  ;
    void setAdUnitId(String paramString) ;
    void setAdSize(CountParcelable paramAdSize)  ;
    void stop()  ;
    void setFullScreenListener(ResultCallback paramResultCallback)  ;
    void setUserId(String paramString) ;
    Bundle getExtras() ;
    AdResponse getAdResponse() ;
    InterstitialAd getInterstitial() ;
    AppEventListener getBannerAd() ;
    NativeAd getNativeAd() ;
    void initialize()  ;
    boolean loadAd(AdRequest paramAdRequest) ;
    void setNativeListener(NativeAdListener paramNativeAdListener)  ;
    VideoController getVideoController()  ;
    void setInterstitial(InterstitialAd paramInterstitialAd)  ;
    IObjectWrapper getContext() ;
    void setInspector(InspectorListener paramInspector) ;
    String getMediationAdapter() ;
    void setPublisherListener(PublisherListener paramPublisherListener)  ;
    String getVersion() ;
    String getMediationVersion()  ;
    void setTestMode(boolean paramBoolean) ;
    void setPackageName(PackageListener paramPackageListener, String paramString)  ;
}
