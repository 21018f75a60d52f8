/*
 * Stand-in for the billing library's process-wide billing object (renamed y5.f_2). The store is a
 * billing service and is not rebuilt here: this object keeps what it is given and the stand-in
 * store's purchases, which start empty, so every query answers unpaid.
 */
package y5;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class f_2 {
    final Context context;
    final j_2 configuration;
    final Set<String> purchasedSkus = new HashSet<>();

    public f_2(Context context, j_2 configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    /**
     * Only tests call this: it stands for a payment made in the store. No start, setting or screen
     * of the app marks a purchase.
     */
    public void markPurchased(String sku) {
        purchasedSkus.add(sku);
    }

    /** The billing configuration: b() gives the store's public key. */
    public abstract static class j_2 {
        public abstract String b();
    }
}
