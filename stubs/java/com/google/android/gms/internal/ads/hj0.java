/*
 * Stand-in for the ads SDK's binder interface for the listener of ri0.u1; no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface hj0 extends IInterface {
}
