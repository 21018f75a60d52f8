/*
 * Stand-in for the ads SDK's binder interface for the ad of AdCreator.createAdWithListener; no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface AdWithListener extends IInterface {
}
