/*
 * Stand-in for the ads SDK's binder interface of a overlay listener (FallbackAdService.setOverlayListener); no member is called.
 */
package app.ads.remote;

import android.os.IInterface;

public interface OverlayListener extends IInterface {
}
