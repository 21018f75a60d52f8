/*
 * Stand-in for the ads SDK's converter of a module's binder into its interface.
 */
package com.google.android.gms.internal.ads;

public interface bn0<T> {
    Object a(T binder);
}
