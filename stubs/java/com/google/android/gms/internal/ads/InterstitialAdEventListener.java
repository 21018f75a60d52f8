/*
 * Stand-in for the ads SDK's binder interface for the listener of
 * InterstitialAdManagerStub.setEventListener; no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface InterstitialAdEventListener extends IInterface {
}
