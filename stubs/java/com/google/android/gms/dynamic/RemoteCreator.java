/*
 * Stand-in for the ads SDK's creator that loads a class from the remote ads module. No such module
 * is installed here, so getting the instance always fails with RemoteCreatorException.
 */
package com.google.android.gms.dynamic;

import android.content.Context;
import android.os.IBinder;

public abstract class RemoteCreator<T> {
    private final String className;

    protected RemoteCreator(String className) {
        this.className = className;
    }

    protected abstract T getRemoteCreator(IBinder binder);

    protected final T getRemoteCreatorInstance(Context context) throws RemoteCreatorException {
        throw new RemoteCreatorException("No remote ads module here for " + className);
    }

    public static class RemoteCreatorException extends Exception {
        public RemoteCreatorException(String message) {
            super(message);
        }
    }
}
