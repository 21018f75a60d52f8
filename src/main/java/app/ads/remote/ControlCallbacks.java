/*
 * Binder contract for five control calls that ControlStub maps to transaction codes one to five.
 */
package app.ads.remote;

import android.os.IInterface;

public interface ControlCallbacks
        extends IInterface
{
    public abstract void begin();
    public abstract void end();

    public abstract void flush() ;

    public abstract void release() ;

    public abstract void setBlocked(boolean blocked);
}
