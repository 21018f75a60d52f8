package app.ads.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.BaseStub;

public abstract class IdentityStub
        extends BaseStub
        implements IdentityService
{
    public IdentityStub()
    {
        super("Liteapks");
    }

    /**
     * Returns null for a null binder. An object in this process is returned as itself; any other
     * binder is wrapped in an IdentityProxy.
     */
    public static IdentityService fromBinder(IBinder paramIBinder)
    {
        if (paramIBinder == null) {
            return null;
        }
        IInterface localIInterface = paramIBinder.queryLocalInterface("Liteapks");
        if ((localIInterface instanceof IdentityService)) {
            return (IdentityService)localIInterface;
        }
        return new IdentityProxy(paramIBinder);
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
    {
        String localString;

        // Both codes reply with a header and one string. Any other code returns false and writes
        // nothing.
        switch (code) {
            case 1:
                localString = getName();
                break;

            case 2:
                localString = getSignature();
                break;

            default: 
                return false;
        }

        reply.writeNoException();
        reply.writeString(localString);
        return true;
    }
}
