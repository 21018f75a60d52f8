package app.ads.remote;

import android.os.Bundle;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.AdsLog;
import com.google.android.gms.internal.ads.MainThread;
import com.google.android.gms.internal.ads.aj0;
import com.google.android.gms.internal.ads.hj0;
import com.google.android.gms.internal.ads.pi0;
import com.google.android.gms.internal.ads.ri0;
import com.google.android.gms.internal.ads.vi0;
import com.google.android.gms.internal.ads.zi0;

/**
 * Every setter here ignores its input and every getter returns an empty or null value. Only the
 * two request methods act: they log and then hand the callback on.
 */
public final class FallbackAdService
        extends ri0
{


    private static void notifyUnsupported(zi0 callback)
    {
        // The callback runs later through a posted RemoteCallRunnable, not inline inside the
        // request call.
        AdsLog.info("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        MainThread.HANDLER.post(new RemoteCallRunnable(callback));
    }

    @Override
    public final void v0(boolean paramBoolean) {}

    @Override
    public final void f0(IObjectWrapper wrapper)
    {
    }

    @Override
    public final String b()
    {
        // An empty string here and a new empty Bundle in a(), rather than null.
        return "";
    }

    @Override
    public final boolean n()
    {
        return false;
    }

    @Override
    public final void Y2(ResultCallback callback) {
    }

    @Override
    public final void x3(IObjectWrapper wrapper, boolean paramBoolean)
    {
    }

    @Override
    public final Bundle a() {
        return new Bundle();
    }

    @Override
    public final void f1(OverlayListener listener)
    {
    }

    @Override
    public final pi0 f()
    {
        // Both f() and c() always return null.
        return null;
    }

    @Override
    public final NativeAd c()
    {
        return null;
    }

    @Override
    public final void Q0(AdRequest adRequest, zi0 callback) {
        notifyUnsupported(callback);
    }

    @Override
    public final void v1(vi0 listener)
    {
    }

    @Override
    public final void z1(AdRequest request, zi0 callback) {
        notifyUnsupported(callback);
    }

    @Override
    public final void u1(hj0 listener)
    {
    }

    @Override
    public final void M0(aj0 listener)
    {
    }
}
