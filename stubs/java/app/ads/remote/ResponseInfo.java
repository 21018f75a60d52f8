/*
 * Stand-in for the ads SDK's response info of a full-screen ad, passed whole through a binder; it carries no field here.
 */
package app.ads.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ResponseInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResponseInfo> CREATOR = new FieldlessCreator<>(ResponseInfo::new, ResponseInfo[]::new);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
