package com.bellarex.shockpad;

import com.google.android.gms.ads.LoadAdError;

import v1.a_2;
import v1.b_2;

/**
 * Keeps the activity and chosen profile so that both outcomes of the ad request end in
 * returnProfile.
 */
class ProfileAdCallback extends b_2 {

    final ChooseProfileActivity activity;

    final String profileName;

    ProfileAdCallback(ChooseProfileActivity activity, String profileName) {
        this.activity = activity;
        this.profileName = profileName;
    }

    @Override
    public void a(LoadAdError error) {
        super.a(error);

        //return profile in any case
        activity.returnProfile(profileName);
    }

    @Override
    public void b(a_2 ad) {
        super.b(ad);

        //subscribe to close event
        ad.c(new RetryAdCallback(this));
        ad.e(activity);
    }
}
