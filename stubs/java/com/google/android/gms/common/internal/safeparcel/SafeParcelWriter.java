/*
 * Stand-in for the ads SDK's safe-parcel writer. An object is its size, then its fields; each
 * field is a header (size << 16 | id) and its value, so a reader can skip unknown ids.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class SafeParcelWriter {

    /** Writes a size to fill in later; returns where the object's fields start. */
    public static int beginObjectHeader(Parcel parcel) {
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        patchSize(parcel, start, parcel.dataPosition() - start);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        parcel.writeInt(4 << 16 | id);
        parcel.writeInt(value);
    }

    /** A null value is left out, or written as an empty field when writeNull is set. */
    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                parcel.writeInt(id);
            }
            return;
        }
        int start = beginObjectHeader(parcel);
        parcel.writeString(value);
        patchSize(parcel, start, (parcel.dataPosition() - start) << 16 | id);
    }

    private static void patchSize(Parcel parcel, int start, int header) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(header);
        parcel.setDataPosition(end);
    }
}
