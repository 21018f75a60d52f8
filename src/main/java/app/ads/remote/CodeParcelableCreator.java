package app.ads.remote;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class CodeParcelableCreator
        implements Parcelable.Creator {
    public CodeParcelableCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        // If field 2 is absent, code stays 0. If it appears more than once, the last value wins.
        int endOfStruct = ParcelReader.validateObjectHeader(in);
        int localCallcode = 0;

        // Only field 2 carries the code; every other field is skipped
        while (in.dataPosition() < endOfStruct) {

            int entryCode = ParcelReader.readHeader(in);
            // Unknown field ids are skipped, so parcels carrying extra fields still decode.
            if (ParcelReader.getFieldId(entryCode) != 2) {
                ParcelReader.skipUnknownField(in, entryCode);
            } else {
                localCallcode = ParcelReader.readInt(in, entryCode);
            }
        }

        ParcelReader.ensureAtEnd(in, endOfStruct);
        return new CodeParcelable(localCallcode);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CodeParcelable[i];
    }
}
