/*
 * Stand-in for the billing library's client factory (renamed y5.m_2). The store is a billing
 * service and is not rebuilt: the client answers from the stand-in state in f_2.
 */
package y5;

import android.app.Activity;

public class m_2 {
    public static a_2 c(Activity activity, f_2 billing) {
        return new a_2(activity, billing);
    }
}
