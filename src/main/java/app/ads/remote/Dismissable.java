/*
 * Binder interface with a single call, dismiss, which takes no arguments.
 */
package app.ads.remote;

import android.os.IInterface;

public interface Dismissable
        extends IInterface
{
    public abstract void dismiss();
}
