/*
 * Stand-in for the ads SDK's ad request, passed whole through a binder; it carries no field here.
 */
package app.ads.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class AdRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdRequest> CREATOR = new FieldlessCreator<>(AdRequest::new, AdRequest[]::new);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
