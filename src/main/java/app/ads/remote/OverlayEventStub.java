package app.ads.remote;

import android.os.Parcel;

import com.google.android.gms.internal.ads.ai;
import com.google.android.gms.internal.ads.bi;

/**
 * Dispatches codes 1 to 9 to InterstitialAd methods; the numbering is shared with
 * OverlayEventProxy.
 */
public abstract class OverlayEventStub extends ai implements InterstitialAd {

    public OverlayEventStub() {
        super("Liteapks");
    }

    @Override
    protected final boolean M5(int code, Parcel parcel, Parcel reply, int flags) {
        switch (code) {
            case 1:
                start();
                break;
            // Only codes 2 and 8 carry arguments; the others read nothing from the parcel.
            case 2:
                int orientation = parcel.readInt();
                bi.c(parcel);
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
                OverlayEvent event = (OverlayEvent) bi.a(parcel, OverlayEvent.CREATOR);
                bi.c(parcel);
                setEvent(event);
                break;
            case 9:
                close();
                break;
            default:
                return false;
        }
        // Every handled code, 3 included, replies with only the no-exception marker.
        reply.writeNoException();
        return true;
    }
}
