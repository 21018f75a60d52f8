/*
 * Wraps one int for a binder as a safe parcel, stored under field id 2, the id
 * CodeParcelableCreator reads back.
 */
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

    public CodeParcelable(int code)
    {
        this.code = code;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        // The start offset is kept so finishObjectHeader can record the object's length once the
        // field is written.
        int headerStart = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 2, this.code);
        SafeParcelWriter.finishObjectHeader(dest, headerStart);
    }
}
