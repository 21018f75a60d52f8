/*
 * Client-side proxy that forwards VideoListener callbacks across a binder with one transaction
 * code per callback. onEvent uses code 1 and sends an OverlayEvent parcelable; onLoad, onShow,
 * onClose and onComplete use codes 2 to 5. The receiver must map the same codes for each call to
 * reach the right method.
 */
package app.ads.remote;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.BaseProxy;
import com.google.android.gms.internal.ads.Codecs;

public final class OverlayListenerProxy extends BaseProxy implements VideoListener {

    OverlayListenerProxy(IBinder binder) {
        super(binder, "Liteapks");
    }

    @Override
    public final void onComplete() {
        transactAndReadExceptionReturnVoid(5, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onClose() {
        transactAndReadExceptionReturnVoid(4, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onShow() {
        transactAndReadExceptionReturnVoid(3, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onLoad() {
        transactAndReadExceptionReturnVoid(2, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onEvent(OverlayEvent event) {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // The event is the only payload in this proxy, and the other callbacks send just the
        // interface token.
        Codecs.writeParcelable(parcel, event);
        transactAndReadExceptionReturnVoid(1, parcel);
    }
}
