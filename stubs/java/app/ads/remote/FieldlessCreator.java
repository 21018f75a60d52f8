/*
 * Part of the ads SDK stand-in: the creator of the stand-in parcelables that carry no field.
 */
package app.ads.remote;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.IntFunction;
import java.util.function.Supplier;

final class FieldlessCreator<T> implements Parcelable.Creator<T> {
    private final Supplier<T> make;
    private final IntFunction<T[]> array;

    FieldlessCreator(Supplier<T> make, IntFunction<T[]> array) {
        this.make = make;
        this.array = array;
    }

    @Override
    public T createFromParcel(Parcel parcel) {
        return make.get();
    }

    @Override
    public T[] newArray(int size) {
        return array.apply(size);
    }
}
