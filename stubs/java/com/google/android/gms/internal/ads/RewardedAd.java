/*
 * Stand-in for the ads SDK's binder interface for a rewarded ad (AdCreator.createRewardedAd); no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface RewardedAd extends IInterface {
}
