package app.ads.remote;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.ac0;
import com.google.android.gms.internal.ads.ci0;
import com.google.android.gms.internal.ads.ef0;
import com.google.android.gms.internal.ads.f30;
import com.google.android.gms.internal.ads.k30;
import com.google.android.gms.internal.ads.lf0;
import com.google.android.gms.internal.ads.m70;
import com.google.android.gms.internal.ads.p70;
import com.google.android.gms.internal.ads.pl0;
import com.google.android.gms.internal.ads.si0;

/**
 * Factory interface served by AdCreatorStub. Parameter order mirrors the order in which each
 * transaction reads its arguments.
 */
public interface AdCreator extends IInterface {

    /**
     * The only AdService factory that takes no adapter (code 10).
     */
    AdService createSearchAdManager(IObjectWrapper wrapper, AdResponse adResponse, String adUnitId, int version);

    ef0 createRewardedAd(IObjectWrapper wrapper, ac0 adapter, int version);

    k30 createNativeAdView(IObjectWrapper wrapper, IObjectWrapper wrapper2, IObjectWrapper wrapper3);

    si0 createInterstitialAd(IObjectWrapper wrapper, String adUnitId, ac0 adapter, int version);

    ci0 createAppOpenAd(IObjectWrapper wrapper, ac0 adapter, int version);

    /**
     * createBannerAd, createInlineAdManager and createBannerAdManager take identical arguments;
     * they differ only by transaction code: 1, 2 and 13.
     */
    AdService createBannerAdManager(IObjectWrapper wrapper, AdResponse adResponse, String adUnitId, ac0 adapter, int version);

    ScriptLoader createNativeAdLoader(IObjectWrapper wrapper, ac0 adapter, int version);

    lf0 createOverlayAd(IObjectWrapper wrapper);

    AdLoaderBuilder createAdLoaderBuilderForUnit(IObjectWrapper wrapper, String adUnitId, ac0 adapter, int version);

    f30 createVersionedAdBinder(IObjectWrapper wrapper, IObjectWrapper wrapper2);

    AdService createBannerAd(IObjectWrapper wrapper, AdResponse adResponse, String adUnitId, ac0 adapter, int version);

    p70 createAdWithListener(IObjectWrapper wrapper, ac0 adapter, int version, m70 listener);

    pl0 createAdapterCreator(IObjectWrapper wrapper, ac0 adapter, int version);

    AdSettings createAdSettings(IObjectWrapper wrapper, int version);

    AdService createInlineAdManager(IObjectWrapper wrapper, AdResponse adResponse, String adUnitId, ac0 adapter, int version);
}
