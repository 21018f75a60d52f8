/*
 * Stand-in for the ads SDK's object wrapper under its renamed package; the same type as
 * com.google.android.gms.dynamic.IObjectWrapper, whose Stub serves both.
 */
package wrapper;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface ObjectWrapper extends IObjectWrapper {

    abstract class Stub extends IObjectWrapper.Stub {
    }
}
