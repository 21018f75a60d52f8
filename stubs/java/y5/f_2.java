/*
 * Stand-in for the billing library's process-wide billing object (renamed y5.f_2). The store is a
 * billing service and is not rebuilt here: this object only keeps what it is given.
 */
package y5;

import android.content.Context;

public class f_2 {
    final Context context;
    final j_2 configuration;

    public f_2(Context context, j_2 configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    /** The billing configuration: b() gives the store's public key. */
    public abstract static class j_2 {
        public abstract String b();
    }
}
