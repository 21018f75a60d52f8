/*
 * Stand-in for the ads SDK's binder interface for the object InterstitialAdManagerStub.getInfo()
 * returns; no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface InterstitialAdInfo extends IInterface {
}
