/*
 * Carries one int count for a binder as a safe parcel, under field id 2 inside an object header;
 * AdServiceProxy.setAdSize sends it with code 30.
 */
package app.ads.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class CountParcelable
        extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<CountParcelable> CREATOR = new CountParcelableCreator();
    public final int count;

    public CountParcelable(int count)
    {
        this.count = count;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        // finishObjectHeader needs this start offset to record the object's length.
        int headerStart = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 2, this.count);
        SafeParcelWriter.finishObjectHeader(dest, headerStart);
    }
}
