/*
 * Stand-in for the ads SDK's creator of CountParcelable. CountParcelable is written as
 * CodeParcelable is (its int in field 2), so CodeParcelable's creator reads it.
 */
package app.ads.remote;

import android.os.Parcel;
import android.os.Parcelable;

public final class CountParcelableCreator implements Parcelable.Creator<CountParcelable> {

    @Override
    public CountParcelable createFromParcel(Parcel in) {
        return new CountParcelable(CodeParcelable.CREATOR.createFromParcel(in).code);
    }

    @Override
    public CountParcelable[] newArray(int size) {
        return new CountParcelable[size];
    }
}
