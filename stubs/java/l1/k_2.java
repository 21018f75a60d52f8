/*
 * Stand-in for the ads SDK's full-screen ad callback, under its short name: b dismissed, c failed
 * to show, e shown. No ad is ever shown, so nothing calls it.
 */
package l1;

public abstract class k_2 {
    public void b() {
    }

    public void c(com.google.android.gms.ads.AdError error) {
    }

    public void e() {
    }
}
