/*
 * Stand-in for the ads SDK's binder interface for an app-open ad (AdCreator.createAppOpenAd); no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface AppOpenAd extends IInterface {
}
