/*
 * Stand-in for the ads SDK's safe-parcel reader; reads what SafeParcelWriter writes.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.BadParcelableException;
import android.os.Parcel;

public class SafeParcelReader {

    /** Reads the object's size; returns the position where the object ends. */
    public static int validateObjectHeader(Parcel parcel) {
        // Only a size is read here, while the library first reads a header and throws unless its
        // field id marks an object.
        int size = parcel.readInt();
        int end = parcel.dataPosition() + size;
        if (size < 0 || end > parcel.dataSize()) {
            throw new BadParcelableException("Bad object size " + size);
        }
        return end;
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        parcel.setDataPosition(parcel.dataPosition() + (header >>> 16));
    }

    public static int readInt(Parcel parcel, int header) {
        return parcel.readInt();
    }

    public static String createString(Parcel parcel, int header) {
        return header >>> 16 == 0 ? null : parcel.readString();
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Object ends at " + end + ", read to " + parcel.dataPosition());
        }
    }
}
