/*
 * Stand-in for the ads SDK's binder interface for a mediation adapter handed to AdCreator's factories; no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface MediationAdapter extends IInterface {
}
