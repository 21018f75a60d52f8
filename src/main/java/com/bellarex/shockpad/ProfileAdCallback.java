/*
 * Receives the load result of an interstitial requested for a chosen profile. If the load fails,
 * it returns the stored name at once. If it loads, it attaches a ProfileContentCallback and shows
 * the ad, so the name is returned from the ad's full-screen events.
 */
package com.bellarex.shockpad;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class ProfileAdCallback extends InterstitialAdLoadCallback {

    /**
     * Both fields are package-visible because ProfileContentCallback reads them to return the
     * profile.
     */
    final ChooseProfileActivity activity;

    final String profileName;

    ProfileAdCallback(ChooseProfileActivity activity, String profileName) {
        this.activity = activity;
        this.profileName = profileName;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);

        //return profile in any case
        activity.returnProfile(profileName);
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        super.onAdLoaded(ad);

        //subscribe to close event
        ad.setFullScreenContentCallback(new ProfileContentCallback(this));
        ad.show(activity);
    }
}
