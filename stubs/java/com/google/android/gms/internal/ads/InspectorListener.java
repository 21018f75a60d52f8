/*
 * Stand-in for the ads SDK's binder interface for the inspector listener of AdService.setInspector; no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface InspectorListener extends IInterface {
}
