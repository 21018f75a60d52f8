/*
 * Stand-in for the ads SDK's base of a safe parcelable (renamed package): a Parcelable whose
 * fields are written with ParcelWriter.
 */
package safeparcel;

import android.os.Parcelable;

public abstract class BaseParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
