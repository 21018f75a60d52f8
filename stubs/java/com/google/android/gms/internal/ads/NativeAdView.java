/*
 * Stand-in for the ads SDK's binder interface for a native ad view (AdCreator.createNativeAdView); no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface NativeAdView extends IInterface {
}
