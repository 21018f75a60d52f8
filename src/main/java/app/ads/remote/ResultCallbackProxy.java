/*
 * Sends onResult across a binder as transaction 1. It writes the interface token and then the
 * ResponseInfo parcelable, which is the layout ResultCallbackStub reads.
 */
package app.ads.remote;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.BaseProxy;
import com.google.android.gms.internal.ads.Codecs;

public final class ResultCallbackProxy extends BaseProxy implements ResultCallback {

    ResultCallbackProxy(IBinder binder) {
        super(binder, "Liteapks");
    }

    @Override
    public final void onResult(ResponseInfo responseInfo) {
        Parcel parcel = obtainAndWriteInterfaceToken();
        Codecs.writeParcelable(parcel, responseInfo);
        transactAndReadExceptionReturnVoid(1, parcel);
    }
}
