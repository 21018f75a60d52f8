/*
 * Stand-in for the ads SDK's ad request: carries nothing, since no ad ever loads.
 */
package com.google.android.gms.ads;

public class AdRequest {
}
