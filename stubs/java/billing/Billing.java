/*
 * Stand-in for the billing library's query types under their plain names (the y5.w_2 types
 * implement them). The store is a billing service and is not rebuilt.
 */
package billing;

import java.util.List;

import y5.w_2;

public final class Billing {
    private Billing() {
    }

    public interface PurchasesListener {
        void onPurchasesQueried(PurchaseQueryResult result);
    }

    public interface PurchaseRequest {
        static PurchaseRequest create() {
            return w_2.d_2.b();
        }

        void loadAllPurchases();

        void loadSkus(String type, List<String> skus);
    }

    public interface PurchaseQueryResult {
        PurchaseMap get(String type);
    }

    public interface PurchaseMap {
        boolean isPurchased(String sku);
    }
}
