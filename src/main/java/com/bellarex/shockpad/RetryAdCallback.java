package com.bellarex.shockpad;

import com.google.android.gms.ads.AdError;

import l1.k_2;

/**
 * All three overrides return the same profile. Whichever callback fires first finishes the
 * activity with the selection.
 */
class RetryAdCallback extends k_2 {

    final ProfileAdCallback profileAdCallback;

    RetryAdCallback(ProfileAdCallback profileAdCallback) {
        this.profileAdCallback = profileAdCallback;
    }

    @Override
    public void b() {
        //try to close activity
        profileAdCallback.activity.returnProfile(profileAdCallback.profileName);
    }

    @Override
    public void c(AdError error) {
        //failsafe - try to close activity
        profileAdCallback.activity.returnProfile(profileAdCallback.profileName);
    }

    @Override
    public void e() {
        //failsafe - try to close activity
        profileAdCallback.activity.returnProfile(profileAdCallback.profileName);
    }
}
