/*
 * Stand-in for the ads SDK's binder interface of a callback of AdService.setCallback; no member is called.
 */
package app.ads.remote;

import android.os.IInterface;

public interface Callback extends IInterface {
}
