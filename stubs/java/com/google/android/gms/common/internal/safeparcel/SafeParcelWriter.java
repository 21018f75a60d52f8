/*
 * Stand-in for the ads SDK's safe-parcel writer; the same format as safeparcel.ParcelWriter, whose
 * members it serves.
 */
package com.google.android.gms.common.internal.safeparcel;

public class SafeParcelWriter extends safeparcel.ParcelWriter {
}
