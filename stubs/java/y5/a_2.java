/*
 * Stand-in for the billing library's client (renamed y5.a_2; billing.BillingClient is its other
 * name). The store is a billing service and is not rebuilt: answers come on the main thread from
 * the stand-in state in f_2, so queries report nothing purchased and a purchase flow ends in its
 * error callback, unless a test's own call has marked the product purchased.
 */
package y5;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import billing.Billing;
import billing.BillingClient;

public class a_2 implements BillingClient {
    /** Error code of a purchase flow that took no payment. */
    public static final int NOT_PAID = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final f_2 billing;
    private final CharSequence appName;
    private boolean started;

    a_2(Activity activity, f_2 billing) {
        this.billing = billing;
        appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
    }

    /** Start: answers are delivered from now on. */
    public void f() {
        started = true;
    }

    /** Stop: answers still pending are dropped. */
    public void h() {
        started = false;
    }

    /** Queries the products and purchases the request names. */
    public void d(w_2.d_2 request, w_2.a_2 listener) {
        post(() -> listener.a(new w_2.c_2(request, billing.purchasedSkus, appName)));
    }

    /** The purchase flow: no payment is taken, so it succeeds only for a product already paid. */
    public void t(v0_2 sku, String payload, n0_2<f0_2> callback) {
        post(() -> {
            if (billing.purchasedSkus.contains(sku.a.b)) {
                callback.a(new f0_2(sku.a.b));
            } else {
                callback.b(NOT_PAID, new Exception("The billing stand-in takes no payment."));
            }
        });
    }

    /** The stand-in starts no store screen, so no result is its own. */
    public boolean q(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void post(Runnable answer) {
        handler.post(() -> {
            if (started) {
                answer.run();
            }
        });
    }

    @Override
    public void start() {
        f();
    }

    @Override
    public void stop() {
        h();
    }

    @Override
    public void loadPurchases(Billing.PurchaseRequest request, Billing.PurchasesListener listener) {
        d((w_2.d_2) request, listener::onPurchasesQueried);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        q(requestCode, resultCode, data);
    }
}
