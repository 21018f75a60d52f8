package app.ads.remote;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.BaseParcelable;
import safeparcel.ParcelWriter;

public final class CodeParcelable
        extends BaseParcelable
{
    public static final Parcelable.Creator<CodeParcelable> CREATOR = new CodeParcelableCreator();
    public final int code;

    public CodeParcelable(int paramInt)
    {
        this.code = paramInt;
    }

    @Override
    public final void writeToParcel(Parcel paramParcel, int paramInt)
    {
        int i = ParcelWriter.beginObjectHeader(paramParcel);
        // Field id 2 must match the id CodeParcelableCreator reads; under another id the value
        // would be skipped and come back as 0.
        ParcelWriter.writeInt(paramParcel, 2, this.code);
        ParcelWriter.finishObjectHeader(paramParcel, i);
    }
}
