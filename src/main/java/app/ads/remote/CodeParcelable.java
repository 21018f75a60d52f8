package app.ads.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class CodeParcelable
        extends AbstractSafeParcelable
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
        int i = SafeParcelWriter.beginObjectHeader(paramParcel);
        // Field id 2 must match the id CodeParcelableCreator reads; under another id the value
        // would be skipped and come back as 0.
        SafeParcelWriter.writeInt(paramParcel, 2, this.code);
        SafeParcelWriter.finishObjectHeader(paramParcel, i);
    }
}
