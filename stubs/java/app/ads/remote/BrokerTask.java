/*
 * Stand-in for the ads SDK's task that asks for one ad object remotely (through AdCreator),
 * locally, or gives the fallback.
 */
package app.ads.remote;

import android.os.RemoteException;

public abstract class BrokerTask {
    protected abstract Object fallback();

    public abstract Object callRemote(AdCreator adCreator) throws RemoteException;

    public abstract Object callLocal();
}
