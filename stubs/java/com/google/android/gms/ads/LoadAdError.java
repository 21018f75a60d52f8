/*
 * Stand-in for the ads SDK's load error, which every load in this stand-in reports.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
