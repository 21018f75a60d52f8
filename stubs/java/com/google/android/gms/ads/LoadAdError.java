/*
 * Stand-in for the ads SDK's load error, which every load in this stand-in reports.
 */
package com.google.android.gms.ads;

public class LoadAdError extends l1.l_2 {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
