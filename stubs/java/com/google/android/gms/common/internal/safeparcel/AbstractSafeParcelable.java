/*
 * Stand-in for the ads SDK's safe parcelable base; the same as safeparcel.BaseParcelable.
 */
package com.google.android.gms.common.internal.safeparcel;

public abstract class AbstractSafeParcelable extends safeparcel.BaseParcelable {
}
