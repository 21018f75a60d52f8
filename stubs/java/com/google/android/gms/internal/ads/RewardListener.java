/*
 * Stand-in for the ads SDK's binder interface for the reward listener of AdService.setRewardListener; no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface RewardListener extends IInterface {
}
