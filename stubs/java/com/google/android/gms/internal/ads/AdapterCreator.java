/*
 * Stand-in for the ads SDK's binder interface for an adapter creator (AdCreator.createAdapterCreator); no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface AdapterCreator extends IInterface {
}
