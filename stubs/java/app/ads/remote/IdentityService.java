/*
 * Stand-in for the ads SDK's binder interface that names a service, served by IdentityStub and
 * called through IdentityProxy.
 */
package app.ads.remote;

import android.os.IInterface;

public interface IdentityService extends IInterface {
    String getName();

    String getSignature();
}
