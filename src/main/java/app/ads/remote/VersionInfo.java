/*
 * Parcelable record of a client version, a minimum version and a version name, written in the
 * safe-parcel format under field ids 1, 2 and 3. Reading it back goes through VersionInfoCreator,
 * which must use the same ids.
 */
package app.ads.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class VersionInfo extends AbstractSafeParcelable {

    public static final Parcelable.Creator<VersionInfo> CREATOR = new VersionInfoCreator();
    private final int clientVersion;
    private final int minVersion;
    private final String versionName;

    public VersionInfo() {
        // The no-argument constructor fills in fixed default values.
        this(223712200, 223712000, "21.4.0");
    }

    public VersionInfo(int clientVersion, int minVersion, String versionName) {
        this.clientVersion = clientVersion;
        this.minVersion = minVersion;
        this.versionName = versionName;
    }

    /**
     * Only the minimum version has a getter; the other two fields are reachable only through the
     * parcel.
     */
    public final int getMinVersion() {
        return this.minVersion;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header reserves room for the object's length and finishObjectHeader fills it in, so
        // every field write must sit between these two calls.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.clientVersion);
        SafeParcelWriter.writeInt(parcel, 2, this.minVersion);
        // With false, a null versionName is left out of the parcel rather than written as an
        // explicit null.
        SafeParcelWriter.writeString(parcel, 3, this.versionName, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
