/*
 * Stand-in for the ads SDK's error when a module cannot be loaded.
 */
package com.google.android.gms.internal.ads;

public class cn0 extends Exception {
    public cn0(String message) {
        super(message);
    }
}
