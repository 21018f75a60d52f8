package app.ads.remote;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.au;
import com.google.android.gms.internal.ads.fi0;
import com.google.android.gms.internal.ads.t00;
import com.google.android.gms.internal.ads.uf0;
import com.google.android.gms.internal.ads.xf0;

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
    void setAdListener(fi0 paramAdListener) ;
    void setAppListener(AppEventListener paramAppEventListener) ;

    void pause() ;
    boolean isReady() ;
    void setRewardListener(t00 paramRewardListener) ;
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
    void setInspector(uf0 paramInspector) ;
    String getMediationAdapter() ;
    void setPublisherListener(au paramPublisherListener)  ;
    String getVersion() ;
    String getMediationVersion()  ;
    void setTestMode(boolean paramBoolean) ;
    void setPackageName(xf0 paramPackageListener, String paramString)  ;
}
