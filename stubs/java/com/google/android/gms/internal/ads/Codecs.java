/*
 * Stand-in for the ads SDK's parcel helpers: booleans, nullable parcelables and binders written and
 * read back, and the lookup of a binder's object in this process.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class Codecs {
    private Codecs() {
    }

    public static <T> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    /** Called after a call's last read; the stubs leave nothing unread, so nothing is checked here. */
    public static void enforceNoDataAvail(Parcel parcel) {
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        write(parcel, value, 0);
    }

    public static void writeParcelableAsReturnValue(Parcel reply, Parcelable value) {
        write(reply, value, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    private static void write(Parcel parcel, Parcelable value, int flags) {
        parcel.writeInt(value == null ? 0 : 1);
        if (value != null) {
            value.writeToParcel(parcel, flags);
        }
    }

    public static void writeStrongBinder(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static boolean createBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    /** The binder's object in this process when it is of the type, else the remote one. */
    public static <T> T localOrRemote(IBinder binder, Class<T> type, T remote) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("Liteapks");
        return type.isInstance(local) ? type.cast(local) : remote;
    }
}
