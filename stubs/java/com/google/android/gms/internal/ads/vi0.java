/*
 * Stand-in for the ads SDK's binder interface for the listener of ri0.v1; no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface vi0 extends IInterface {
}
