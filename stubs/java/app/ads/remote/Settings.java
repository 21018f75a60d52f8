/*
 * Stand-in for the ads SDK's ad settings, passed whole through a binder; they carry no field here.
 */
package app.ads.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class Settings extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Settings> CREATOR = new FieldlessCreator<>(Settings::new, Settings[]::new);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
