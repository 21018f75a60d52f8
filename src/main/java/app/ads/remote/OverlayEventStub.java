/*
 * Server side of the overlay event binder. dispatchTransaction maps each code to one
 * InterstitialAd method that a subclass implements, reading an int for code 2 and an OverlayEvent
 * for code 8. Every handled code ends with a no-exception reply and no payload.
 */
package app.ads.remote;

import android.os.Parcel;

import com.google.android.gms.internal.ads.BaseStub;
import com.google.android.gms.internal.ads.Codecs;

public abstract class OverlayEventStub extends BaseStub implements InterstitialAd {

    public OverlayEventStub() {
        super("Liteapks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        switch (code) {
            case 1:
                start();
                break;
            case 2:
                // Only codes 2 and 8 carry arguments, so only they run the trailing no-data check.
                int orientation = parcel.readInt();
                Codecs.enforceNoDataAvail(parcel);
                setOrientation(orientation);
                break;
            case 3:
                pause();
                break;
            case 4:
                stop();
                break;
            case 5:
                destroy();
                break;
            case 6:
                resume();
                break;
            case 7:
                restart();
                break;
            case 8:
                OverlayEvent event = Codecs.createParcelable(parcel, OverlayEvent.CREATOR);
                Codecs.enforceNoDataAvail(parcel);
                setEvent(event);
                break;
            case 9:
                close();
                break;
            // Unknown codes return false and write nothing to reply.
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
