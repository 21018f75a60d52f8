/*
 * Stand-in for the ads SDK's binder interface for an interstitial ad manager (AdCreator.createInterstitialAd); ri0 is its local base; no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface si0 extends IInterface {
}
