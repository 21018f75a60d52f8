/*
 * Stand-in for the ads SDK's full-screen ad callback under the names HomeActivity uses (dismissed,
 * failed to show, shown). No ad is ever shown, so nothing calls it.
 */
package ads;

public abstract class ContentCallback {
    public void onDismissed() {
    }

    public void onShowFailed(AdShowError error) {
    }

    public void onShown() {
    }
}
