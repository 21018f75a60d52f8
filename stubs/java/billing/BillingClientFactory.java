/*
 * Stand-in for the billing library's client factory under its plain name (y5.m_2). The store is a
 * billing service and is not rebuilt.
 */
package billing;

import android.app.Activity;

import y5.f_2;
import y5.m_2;

public class BillingClientFactory {
    public static BillingClient create(Activity activity, f_2 billing) {
        return m_2.c(activity, billing);
    }
}
