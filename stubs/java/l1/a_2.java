/*
 * Stand-in for the ads SDK's error, under its short name; com.google.android.gms.ads.AdError is
 * the same thing under its plain name.
 */
package l1;

public class a_2 {
}
