/*
 * Rebuilds a CodeParcelable from a safe parcel by walking field headers up to the end offset
 * recorded in the object header.
 */
package app.ads.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CodeParcelableCreator
        implements Parcelable.Creator {
    public CodeParcelableCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        int endOfStruct = SafeParcelReader.validateObjectHeader(in);
        // Stays 0 when field 2 is absent. If field 2 appears twice, the last value wins: fields
        // 2=3 then 2=7 give code 7.
        int code = 0;

        // Only field 2 carries the code; every other field is skipped
        while (in.dataPosition() < endOfStruct) {

            int entryCode = SafeParcelReader.readHeader(in);
            if (SafeParcelReader.getFieldId(entryCode) != 2) {
                SafeParcelReader.skipUnknownField(in, entryCode);
            } else {
                code = SafeParcelReader.readInt(in, entryCode);
            }
        }

        SafeParcelReader.ensureAtEnd(in, endOfStruct);
        return new CodeParcelable(code);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CodeParcelable[i];
    }
}
