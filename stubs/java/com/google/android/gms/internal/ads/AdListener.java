/*
 * Stand-in for the ads SDK's binder interface for the ad listener of AdService.setAdListener; no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface AdListener extends IInterface {
}
