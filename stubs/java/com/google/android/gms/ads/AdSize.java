/*
 * Stand-in for the ads SDK's banner sizes (o is the adaptive banner size the callers name).
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize o = new AdSize();
}
