/*
 * Stand-in for the billing library's client under its plain names (y5.a_2 implements it). The
 * store is a billing service and is not rebuilt.
 */
package billing;

import android.content.Intent;

public interface BillingClient {
    void start();

    void stop();

    void loadPurchases(Billing.PurchaseRequest request, Billing.PurchasesListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
