/*
 * Stand-in for the ads SDK's binder interface for the binder of AdCreator.createVersionedAdBinder; no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface VersionedAdBinder extends IInterface {
}
