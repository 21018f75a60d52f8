/*
 * Serves IdentityService over a binder. fromBinder gives callers a typed handle, and
 * dispatchTransaction answers codes 1 and 2 with one string each and returns false for any other
 * code.
 */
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

    public static IdentityService fromBinder(IBinder binder)
    {
        if (binder == null) {
            return null;
        }
        // Because interfaces here share this descriptor, a local object is returned directly only
        // if it implements IdentityService; otherwise the binder is wrapped in IdentityProxy.
        IInterface localInterface = binder.queryLocalInterface("Liteapks");
        if ((localInterface instanceof IdentityService)) {
            return (IdentityService)localInterface;
        }
        return new IdentityProxy(binder);
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
    {
        String value;

        switch (code) {
            case 1:
                value = getName();
                break;

            case 2:
                value = getSignature();
                break;

            default: 
                return false;
        }

        reply.writeNoException();
        reply.writeString(value);
        return true;
    }
}
