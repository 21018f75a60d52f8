package app.ads.remote;

import android.os.Parcel;

import com.google.android.gms.internal.ads.ai;
import com.google.android.gms.internal.ads.bi;

public abstract class ControlStub extends ai implements ControlCallbacks
{
    public ControlStub()
    {
        super("Liteapks");
    }

    /**
     * Codes 1 to 5 dispatch to begin, end, flush, release and setBlocked. Any other code returns
     * false and writes no reply.
     */
    @Override
    protected final boolean M5(int code, Parcel data, Parcel reply, int flags)
    {
        switch (code) {
            default:
                return false;
            case 1:
                begin();
                break;
            case 2:
                end();
                break;
            case 3:
                flush();
                break;
            case 4:
                release();
                break;
            case 5:
                // The boolean is read before bi.c, keeping the read-then-dispatch order used in
                // every case.
                boolean blocked = bi.h(data);
                bi.c(data);
                setBlocked(blocked);
                break;
        }

        reply.writeNoException();
        return true;
    }
}
