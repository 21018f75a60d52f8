/*
 * Declares the binder interface whose fifteen factory methods each build one kind of remote ad
 * object. Every method's first argument is an IObjectWrapper, and most also take a mediation
 * adapter and an int version. AdCreatorStub decodes incoming transaction codes into calls on these
 * methods and sends the returned interface back as a strong binder.
 */
package app.ads.remote;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.AdOverlay;
import com.google.android.gms.internal.ads.AdWithListener;
import com.google.android.gms.internal.ads.AdapterCreator;
import com.google.android.gms.internal.ads.AppOpenAd;
import com.google.android.gms.internal.ads.CreatedAdListener;
import com.google.android.gms.internal.ads.InterstitialAdManager;
import com.google.android.gms.internal.ads.MediationAdapter;
import com.google.android.gms.internal.ads.NativeAdView;
import com.google.android.gms.internal.ads.RewardedAd;
import com.google.android.gms.internal.ads.VersionedAdBinder;

public interface AdCreator extends IInterface {

    /**
     * This is the only AdService factory without a MediationAdapter parameter, and the stub
     * reaches it through code 10.
     */
    AdService createSearchAdManager(IObjectWrapper wrapper, AdResponse adResponse, String adUnitId, int version);

    RewardedAd createRewardedAd(IObjectWrapper wrapper, MediationAdapter adapter, int version);

    /**
     * It takes three wrappers and no version, and they are read in this positional order.
     */
    NativeAdView createNativeAdView(IObjectWrapper wrapper, IObjectWrapper wrapper2, IObjectWrapper wrapper3);

    InterstitialAdManager createInterstitialAd(IObjectWrapper wrapper, String adUnitId, MediationAdapter adapter, int version);

    AppOpenAd createAppOpenAd(IObjectWrapper wrapper, MediationAdapter adapter, int version);

    /**
     * It has the same parameters as createBannerAd and createInlineAdManager and is reached
     * through code 13.
     */
    AdService createBannerAdManager(IObjectWrapper wrapper, AdResponse adResponse, String adUnitId, MediationAdapter adapter, int version);

    ScriptLoader createNativeAdLoader(IObjectWrapper wrapper, MediationAdapter adapter, int version);

    AdOverlay createOverlayAd(IObjectWrapper wrapper);

    /**
     * This is the only AdLoaderBuilder factory here. The stub reaches it through code 3, which
     * carries no AdResponse.
     */
    AdLoaderBuilder createAdLoaderBuilderForUnit(IObjectWrapper wrapper, String adUnitId, MediationAdapter adapter, int version);

    VersionedAdBinder createVersionedAdBinder(IObjectWrapper wrapper, IObjectWrapper wrapper2);

    AdService createBannerAd(IObjectWrapper wrapper, AdResponse adResponse, String adUnitId, MediationAdapter adapter, int version);

    /**
     * The listener is the only argument sent after the version int in the transaction.
     */
    AdWithListener createAdWithListener(IObjectWrapper wrapper, MediationAdapter adapter, int version, CreatedAdListener listener);

    AdapterCreator createAdapterCreator(IObjectWrapper wrapper, MediationAdapter adapter, int version);

    /**
     * It takes no adapter and no ad unit id, and the stub calls it for code 9.
     */
    AdSettings createAdSettings(IObjectWrapper wrapper, int version);

    AdService createInlineAdManager(IObjectWrapper wrapper, AdResponse adResponse, String adUnitId, MediationAdapter adapter, int version);
}
