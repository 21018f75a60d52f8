package app.ads.remote;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zh;

/**
 * Client for IdentityService. Codes 1 and 2 must match IdentityStub.M5, which answers each with a
 * single string.
 */
public final class IdentityProxy extends zh implements IdentityService
{
    IdentityProxy(IBinder paramIBinder)
    {
        super(paramIBinder, "Liteapks");
    }

    @Override
    public final String getName() {
        Parcel reply = z0(1, H());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final String getSignature() {
        Parcel reply = z0(2, H());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }
}
