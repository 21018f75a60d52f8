/*
 * Stand-in for the ads SDK's load error, under the name HomeActivity uses.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;

public class AdLoadError extends LoadAdError {
    public AdLoadError(int code, String message) {
        super(code, message);
    }
}
