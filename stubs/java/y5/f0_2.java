/*
 * Stand-in for the billing library's purchase (renamed y5.f0_2). The store is a billing service
 * and is not rebuilt: a purchase only names its SKU code (a).
 */
package y5;

public class f0_2 {
    public final String a;

    f0_2(String sku) {
        a = sku;
    }

    /** A purchase's state. */
    public enum a_2 {
        PURCHASED
    }
}
