/*
 * Stand-in for the ads SDK's creator of VersionInfo: reads fields 1 and 2 (ints) and 3 (a string,
 * null when left out) and skips any other.
 */
package app.ads.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class VersionInfoCreator implements Parcelable.Creator<VersionInfo> {

    @Override
    public VersionInfo createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        int clientVersion = 0;
        int minVersion = 0;
        String versionName = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    clientVersion = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    minVersion = SafeParcelReader.readInt(in, header);
                    break;
                case 3:
                    versionName = SafeParcelReader.createString(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new VersionInfo(clientVersion, minVersion, versionName);
    }

    @Override
    public VersionInfo[] newArray(int size) {
        return new VersionInfo[size];
    }
}
