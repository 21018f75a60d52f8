package app.ads.remote;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.BaseParcelable;
import safeparcel.ParcelWriter;

public final class CountParcelable
        extends BaseParcelable
{
    public static final Parcelable.Creator<CountParcelable> CREATOR = new CountParcelableCreator();
    public final int count;

    public CountParcelable(int paramInt)
    {
        this.count = paramInt;
    }

    @Override
    public final void writeToParcel(Parcel paramParcel, int paramInt)
    {
        int i = ParcelWriter.beginObjectHeader(paramParcel);
        // The value is stored under field id 2, like CodeParcelable. The creator must read the
        // same id for it to round-trip.
        ParcelWriter.writeInt(paramParcel, 2, this.count);
        ParcelWriter.finishObjectHeader(paramParcel, i);
    }
}
