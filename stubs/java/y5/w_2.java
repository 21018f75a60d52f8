/*
 * Stand-in for the billing library's query types (renamed y5.w_2; billing.Billing names them
 * too). The store is a billing service and is not rebuilt: results are built from the SKUs a
 * request asks for and the stand-in's purchases.
 */
package y5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import billing.Billing;

public class w_2 {

    /** A query: the SKUs of each product type, and whether purchases are wanted too. */
    public static class d_2 implements Billing.PurchaseRequest {
        private final Map<String, List<String>> skus = new HashMap<>();
        private boolean withPurchases;

        public static d_2 b() {
            return new d_2();
        }

        public void d() {
            withPurchases = true;
        }

        public void f(String type, List<String> skuList) {
            skus.put(type, new ArrayList<>(skuList));
        }

        @Override
        public void loadAllPurchases() {
            d();
        }

        @Override
        public void loadSkus(String type, List<String> skuList) {
            f(type, skuList);
        }
    }

    public interface a_2 {
        void a(c_2 result);
    }

    /** A query's result: one b_2 per product type. */
    public static class c_2 implements Billing.PurchaseQueryResult {
        private final Map<String, b_2> products = new HashMap<>();

        private c_2() {
        }

        c_2(d_2 request, Set<String> purchasedSkus, CharSequence appName) {
            for (Map.Entry<String, List<String>> type : request.skus.entrySet()) {
                b_2 result = new b_2(true);
                for (String sku : type.getValue()) {
                    result.skus.add(new v0_2(type.getKey(), sku, appName));
                    if (request.withPurchases && purchasedSkus.contains(sku)) {
                        result.purchased.add(sku);
                    }
                }
                products.put(type.getKey(), result);
            }
        }

        /** An empty result, before any query has answered. */
        public static c_2 h() {
            return new c_2();
        }

        public b_2 j(String type) {
            b_2 result = products.get(type);
            return result == null ? new b_2(false) : result;
        }

        @Override
        public Billing.PurchaseMap get(String type) {
            return j(type);
        }
    }

    /** The products of one type and which of them are purchased; b tells whether they loaded. */
    public static class b_2 implements Billing.PurchaseMap {
        public final boolean b;
        private final List<v0_2> skus = new ArrayList<>();
        private final Set<String> purchased = new HashSet<>();

        b_2(boolean loaded) {
            b = loaded;
        }

        public List<v0_2> c() {
            return Collections.unmodifiableList(skus);
        }

        public boolean f(v0_2 sku) {
            return isPurchased(sku.a.b);
        }

        /** The purchase of this product in the given state, or null. */
        public f0_2 b(v0_2 sku, f0_2.a_2 state) {
            return state == f0_2.a_2.PURCHASED && f(sku) ? new f0_2(sku.a.b) : null;
        }

        @Override
        public boolean isPurchased(String sku) {
            return purchased.contains(sku);
        }
    }
}
