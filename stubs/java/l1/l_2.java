/*
 * Stand-in for the ads SDK's load error, under its short name; com.google.android.gms.ads.LoadAdError
 * is the same thing under its plain name.
 */
package l1;

import com.google.android.gms.ads.AdError;

public class l_2 extends AdError {
    public l_2(int code, String message) {
        super(code, message);
    }
}
