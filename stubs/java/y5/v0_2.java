/*
 * Stand-in for the billing library's product details (renamed y5.v0_2). The store is a billing
 * service and is not rebuilt: title, description and price are made from the SKU code.
 */
package y5;

import java.util.Locale;

public class v0_2 {
    public final a_2 a;
    public final String b;
    public final String d;
    public final String e;

    v0_2(String type, String sku, CharSequence appName) {
        a = new a_2(type, sku);
        String name = sku.replace('_', ' ');
        d = Character.toUpperCase(name.charAt(0)) + name.substring(1) + " (" + appName + ")";
        e = "Product " + sku + " of the billing stand-in.";
        b = String.format(Locale.US, "%d.99 USD", Math.floorMod(sku.hashCode(), 5));
    }

    /** A product's id: a is its type, b its SKU code. */
    public static class a_2 {
        public final String a;
        public final String b;

        a_2(String type, String sku) {
            a = type;
            b = sku;
        }
    }
}
