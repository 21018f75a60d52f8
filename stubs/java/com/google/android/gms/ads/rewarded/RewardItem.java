/*
 * Stand-in for the ads SDK's reward of a rewarded ad. No rewarded ad is ever shown, so none is made.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
