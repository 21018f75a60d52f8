/*
 * Stand-in for the ads SDK's value of a paid event: precision, currency and amount in micros.
 */
package com.google.android.gms.ads;

public final class AdValue {
    public final int precision;
    public final String currencyCode;
    public final long valueMicros;

    private AdValue(int precision, String currencyCode, long valueMicros) {
        this.precision = precision;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public static AdValue create(int precision, String currencyCode, long valueMicros) {
        return new AdValue(precision, currencyCode, valueMicros);
    }
}
