/*
 * Stand-in for the ads SDK's event of an ad overlay, passed whole through a binder; it carries no field here.
 */
package app.ads.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class OverlayEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<OverlayEvent> CREATOR = new FieldlessCreator<>(OverlayEvent::new, OverlayEvent[]::new);

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
