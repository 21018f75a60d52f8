/*
 * Client side of the overlay event binder. Each InterstitialAd call writes the interface token and
 * any argument, then sends a fixed transaction code that OverlayEventStub dispatches to the method
 * of the same name. The codes must stay paired with the stub: start 1, setOrientation 2, pause 3,
 * stop 4, destroy 5, resume 6, restart 7, setEvent 8 and close 9.
 */
package app.ads.remote;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.BaseProxy;
import com.google.android.gms.internal.ads.Codecs;

public final class OverlayEventProxy extends BaseProxy implements InterstitialAd {

    OverlayEventProxy(IBinder binder) {
        super(binder, "Liteapks");
    }

    @Override
    public final void setOrientation(int orientation) {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // Exactly one int follows the token, and the stub reads just that before its trailing-data
        // check.
        parcel.writeInt(orientation);
        transactAndReadExceptionReturnVoid(2, parcel);
    }

    @Override
    public final void resume() {
        // The call carries no arguments, so only the interface token is sent.
        transactAndReadExceptionReturnVoid(6, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void pause() {
        transactAndReadExceptionReturnVoid(3, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void start() {
        transactAndReadExceptionReturnVoid(1, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void restart() {
        transactAndReadExceptionReturnVoid(7, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void stop() {
        transactAndReadExceptionReturnVoid(4, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void destroy() {
        transactAndReadExceptionReturnVoid(5, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void close() {
        transactAndReadExceptionReturnVoid(9, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void setEvent(OverlayEvent event) {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // The event travels as a parcelable that the stub rebuilds with OverlayEvent.CREATOR.
        Codecs.writeParcelable(parcel, event);
        transactAndReadExceptionReturnVoid(8, parcel);
    }
}
