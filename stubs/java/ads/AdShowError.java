/*
 * Stand-in for the ads SDK's error when an ad cannot be shown, under the name HomeActivity uses.
 */
package ads;

import com.google.android.gms.ads.AdError;

public class AdShowError extends AdError {
    public AdShowError(int code, String message) {
        super(code, message);
    }
}
