/*
 * Stand-in for the ads SDK's converter of a module's binder into its interface.
 */
package com.google.android.gms.internal.ads;

public interface BinderConverter<T> {
    Object convert(T binder);
}
