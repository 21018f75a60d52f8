/*
 * Stand-in for the ads SDK's binder interface of a ad loader builder (AdCreator, AdLoaderBuilderFactory); no member is called.
 */
package app.ads.remote;

import android.os.IInterface;

public interface AdLoaderBuilder extends IInterface {
}
