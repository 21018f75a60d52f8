/*
 * Stand-in for the ads SDK's error when a module cannot be loaded.
 */
package com.google.android.gms.internal.ads;

public class ModuleLoadException extends Exception {
    public ModuleLoadException(String message) {
        super(message);
    }
}
