/*
 * Stand-in for the ads SDK's binder interface for the object ri0.f() returns; no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface pi0 extends IInterface {
}
