/*
 * Stand-in for the ads SDK's binder interface of a ad settings binder (AdCreator.createAdSettings); no member is called.
 */
package app.ads.remote;

import android.os.IInterface;

public interface AdSettings extends IInterface {
}
