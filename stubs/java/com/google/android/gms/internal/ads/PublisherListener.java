/*
 * Stand-in for the ads SDK's binder interface for the publisher listener of AdService.setPublisherListener; no member is called.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface PublisherListener extends IInterface {
}
