/*
 * Stand-in for the ads SDK's value of a paid event as it comes from the ads service.
 */
package app.ads.remote;

public final class AdValueParcel {
    public final int precision;
    public final String currencyCode;
    public final long valueMicros;

    public AdValueParcel(int precision, String currencyCode, long valueMicros) {
        this.precision = precision;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }
}
