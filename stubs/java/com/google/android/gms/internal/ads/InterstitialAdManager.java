/*
 * Stand-in for the ads SDK's binder interface for an interstitial ad manager
 * (AdCreator.createInterstitialAd); InterstitialAdManagerStub is its local base; no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface InterstitialAdManager extends IInterface {
}
