/*
 * Stand-in for the ads SDK's full-screen ad load callback: a is the failure, b the loaded ad.
 */
package v1;

import com.google.android.gms.ads.LoadAdError;

public abstract class b_2 {
    public void a(LoadAdError error) {
    }

    public void b(a_2 ad) {
    }
}
