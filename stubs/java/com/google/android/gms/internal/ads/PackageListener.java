/*
 * Stand-in for the ads SDK's binder interface for the package listener of AdService.setPackageName; no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface PackageListener extends IInterface {
}
