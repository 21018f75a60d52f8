/*
 * Stand-in for the ads SDK's binder interface of a video controller (AdService.getVideoController); no member is called.
 */
package app.ads.remote;

import android.os.IInterface;

public interface VideoController extends IInterface {
}
