/*
 * Decodes transactions for ControlCallbacks. Codes 1 to 4 call begin, end, flush and release with
 * no arguments, code 5 reads a boolean for setBlocked, and any other code returns false.
 */
package app.ads.remote;

import android.os.Parcel;

import com.google.android.gms.internal.ads.BaseStub;
import com.google.android.gms.internal.ads.Codecs;

public abstract class ControlStub extends BaseStub implements ControlCallbacks
{
    public ControlStub()
    {
        super("Liteapks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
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
                // The boolean is read before Codecs.enforceNoDataAvail, keeping the read-then-dispatch
                // order used in every case.
                boolean blocked = Codecs.createBoolean(data);
                Codecs.enforceNoDataAvail(data);
                setBlocked(blocked);
                break;
        }

        // Each handled code replies with only the no-exception header, since none of these methods
        // returns a value.
        reply.writeNoException();
        return true;
    }
}
