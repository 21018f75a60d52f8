/*
 * Reports a failed load to an AdLoadCallback with error code 1 when run. A null callback makes it
 * do nothing, and a RemoteException is logged instead of thrown.
 */
package app.ads.remote;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.AdLoadCallback;
import com.google.android.gms.internal.ads.AdsLog;

public final class RemoteCallRunnable
        implements Runnable
{
    public final AdLoadCallback callback;

    public RemoteCallRunnable(AdLoadCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        if (this.callback != null) {
            try
            {
                this.callback.onAdFailedToLoad(1);
                return;
            }
            catch (RemoteException e) {
                AdsLog.error("#007 Could not call remote method.", e);
            }
        }
    }
}
