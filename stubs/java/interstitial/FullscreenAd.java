/*
 * Stand-in for the ads SDK's full-screen ad, under the names HomeActivity uses. No ad ever loads,
 * so no instance exists.
 */
package interstitial;

import android.app.Activity;

import ads.ContentCallback;

public abstract class FullscreenAd {
    public abstract void setContentCallback(ContentCallback callback);

    public abstract void show(Activity activity);
}
