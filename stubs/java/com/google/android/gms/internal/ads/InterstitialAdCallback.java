/*
 * Stand-in for the ads SDK's binder interface for the callback of
 * InterstitialAdManagerStub.setCallback; no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface InterstitialAdCallback extends IInterface {
}
