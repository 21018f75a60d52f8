/*
 * Stand-in for the ads SDK's base of a safe parcelable: a Parcelable whose fields are written with
 * SafeParcelWriter.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
