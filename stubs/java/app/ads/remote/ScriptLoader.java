/*
 * Stand-in for the ads SDK's binder interface of a script loader, called through ScriptLoaderProxy.
 */
package app.ads.remote;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface ScriptLoader extends IInterface {
    void loadScript(String script, IObjectWrapper wrapper, IObjectWrapper wrapper2);
}
