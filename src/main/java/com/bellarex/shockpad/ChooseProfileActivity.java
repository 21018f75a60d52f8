/*
 * Lists template and saved profile names. When a row is picked, it returns the chosen name to the
 * caller as an activity result under the SELECTED_PROFILE key and finishes. Jump and racing
 * templates return at once. Every other row goes through an ad unless ads were removed by
 * purchase. When no rewarded ad is shown, the first two attempts show a prompt about ads. Later
 * attempts request an interstitial through ProfileAdCallback, which returns the profile after that
 * ad or when it fails. An ad load through AdManager starts in onCreate.
 */
package com.bellarex.shockpad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellarex.shockpad.enumeration.IntentMsg;
import com.bellarex.shockpad.preference.PreferenceManager;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.ArrayList;

import base.BaseActivity;

import ads.AdManager;

import adapter.ProfileAdapter;

import purchase.PurchaseStore;

import util.AppUtils;

public class ChooseProfileActivity extends BaseActivity {

    private AdManager adManager;
    /**
     * Counts how many times the ads prompt has been shown in this activity instance. It stops at
     * 2.
     */
    private int adPromptCount = 0;

    private ProfileAdapter<String> profileAdapter;

    private final AdapterView.OnItemClickListener onItemClickListener = this::onProfileItemClick;

    private void loadProfileNames() {
        PreferenceManager pm = PreferenceManager.getInstance(getApplicationContext());
        profileAdapter.addAll(pm.profileNameModel.getProfileNameList());
    }

    private void addTemplates() {
        // When ads are not removed, the ad-gated templates get a newline plus the appendix text,
        // so they show as two lines. The check and return methods below strip this suffix again.
        String strAd = AppUtils.isAdsRemoved(PurchaseStore.getInstance(getApplicationContext())) ? "" : "\n" + getResources().getString(R.string.viewAddAppendix);
        profileAdapter.add(getResources().getString(R.string.standardTemplate) + strAd);
        profileAdapter.add(getResources().getString(R.string.shooterTemplate) + strAd);
        // Jump and racing rows never get the suffix, so they match their template string exactly.
        profileAdapter.add(getResources().getString(R.string.jumpTemplate)); //no ad
        profileAdapter.add(getResources().getString(R.string.racingTemplate)); //no ad
    }

    private void selectProfileWithAds(String profileName) {
        if (AppUtils.isAdsRemoved(PurchaseStore.getInstance(getApplicationContext()))) {
            returnProfile(profileName);
        } else {
            // The result says whether a rewarded ad was displayed. If it was, the profile is
            // returned only through the reward lambda.
            boolean adWasDisplayed = adManager.showRewardedAd(this, reward -> onAdCompleted(profileName, reward));

            // Trace with no ad available: first click shows the prompt and count becomes 1, second
            // click shows it and count becomes 2, third click requests an interstitial. After a
            // prompt, nothing is returned and the list stays open.
            if (!adWasDisplayed && adPromptCount < 2) {
                adPromptCount++;
                //if no ad was shown then inform the user about the ads, but at most two times
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.botheredByAdsHeading));
                builder.setMessage(getString(R.string.botheredByAds))
                        .setCancelable(true)
                        .setPositiveButton(
                                getString(R.string.removeAds),
                                this::openShop)
                        .setNegativeButton(
                                getString(R.string.iamFine),
                                ChooseProfileActivity::dismissDialog);
                builder.create().show();
            } else if (!adWasDisplayed) {
                //request new ad
                adManager.requestAd(this,
                        new ProfileAdCallback(this, profileName));
            }
        }
    }

    private boolean isJumpOrRacingTemplate(String profileName) {
        return profileName.equals(getResources().getString(R.string.jumpTemplate)) ||
                profileName.equals(getResources().getString(R.string.racingTemplate));
    }

    private boolean isStandardOrShooterTemplate(String profileName) {
        // Removing the appendix and trimming the newline left before it lets a suffixed row match
        // the plain template name.
        profileName = profileName.replace(getResources().getString(R.string.viewAddAppendix), "").trim();
        return profileName.equals(getResources().getString(R.string.standardTemplate)) ||
                profileName.equals(getResources().getString(R.string.shooterTemplate));
    }

    private void onAdCompleted(String profileName, RewardItem reward) {
        //return profile after the ad
        returnProfile(profileName);
    }

    private void openShop(DialogInterface dialog, int id) {
        startActivity(new Intent(this, ShopActivity.class));
        dialog.cancel();
    }

    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    private void onProfileItemClick(AdapterView parent, View clickedItemView, int position, long id) {
        String profileName = profileAdapter.getItem(position);

        // Null or empty row text is ignored.
        if (profileName != null && !profileName.isEmpty()) {
            // Any name that is not exactly the jump or racing template, saved profiles included,
            // takes the ad path.
            if (isStandardOrShooterTemplate(profileName) || !isJumpOrRacingTemplate(profileName)) {
                selectProfileWithAds(profileName);
            } else { //jump or racing
                //return without ad
                returnProfile(profileName);
            }
        }
    }

    /**
     * Package-private so the ad callback classes in this package can call it. Ad callbacks may
     * call it more than once for the same name.
     */
    final void returnProfile(String profileName) {
        if (profileName != null && !profileName.isEmpty()) {
            // Stripping the appendix means the caller receives the bare template name.
            profileName = profileName.replace(getResources().getString(R.string.viewAddAppendix), "").trim();

            Intent returnIntent = new Intent();
            returnIntent.putExtra(IntentMsg.SELECTED_PROFILE.toString(), profileName);
            setResult(Activity.RESULT_OK, returnIntent);

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adManager = AdManager.getInstance();
        // The dismissed and shown overrides each start one more load, with a callback that
        // overrides nothing, so at most one reload follows.
        adManager.loadAd(this, new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                adManager.loadAd(ChooseProfileActivity.this, new FullScreenContentCallback() { });
            }

            @Override
            public void onAdShowedFullScreenContent() {
                adManager.loadAd(ChooseProfileActivity.this, new FullScreenContentCallback() { });
            }
        });

        setContentView(R.layout.activity_choose_profile);

        // A touch outside the window does not finish the activity without a result.
        setFinishOnTouchOutside(false);

        ListView profileListView = findViewById(R.id.profileListView);
        profileAdapter = new ProfileAdapter<>(this, R.layout.profile_row, new ArrayList<>());
        profileListView.setAdapter(profileAdapter);
        profileListView.setOnItemClickListener(onItemClickListener);

        // Templates are added before saved profiles, so they sit at the top of the list.
        addTemplates();
        loadProfileNames();
        finishSetup();
    }
}
