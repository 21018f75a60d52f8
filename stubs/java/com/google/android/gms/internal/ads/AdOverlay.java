/*
 * Stand-in for the ads SDK's binder interface for an ad overlay (AdCreator.createOverlayAd); no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface AdOverlay extends IInterface {
}
