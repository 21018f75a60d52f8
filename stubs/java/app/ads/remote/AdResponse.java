/*
 * Stand-in for the ads SDK's ad response, passed whole through a binder; it carries no field here.
 */
package app.ads.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class AdResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdResponse> CREATOR = new FieldlessCreator<>(AdResponse::new, AdResponse[]::new);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
