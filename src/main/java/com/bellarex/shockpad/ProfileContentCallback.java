/*
 * Sends each full-screen event of the loaded interstitial to ChooseProfileActivity.returnProfile.
 * It uses the activity and profile name held by the ProfileAdCallback it was built with.
 */
package com.bellarex.shockpad;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class ProfileContentCallback extends FullScreenContentCallback {

    final ProfileAdCallback profileAdCallback;

    ProfileContentCallback(ProfileAdCallback profileAdCallback) {
        this.profileAdCallback = profileAdCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        //try to close activity
        profileAdCallback.activity.returnProfile(profileAdCallback.profileName);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        //failsafe - try to close activity
        profileAdCallback.activity.returnProfile(profileAdCallback.profileName);
    }

    /**
     * Returning on show sets the result and requests finish as soon as the ad appears. The dismiss
     * event later calls returnProfile again with the same name.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        //failsafe - try to close activity
        profileAdCallback.activity.returnProfile(profileAdCallback.profileName);
    }
}
