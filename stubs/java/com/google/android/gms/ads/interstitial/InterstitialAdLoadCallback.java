/*
 * Stand-in for the ads SDK's interstitial ad load callback: the failure, or the loaded ad.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(InterstitialAd ad) {
    }
}
