/*
 * Binder interface with a single callback that delivers a ResponseInfo, carried as transaction
 * code 1.
 */
package app.ads.remote;

import android.os.IInterface;

public interface ResultCallback extends IInterface {
    void onResult(ResponseInfo responseInfo);
}
