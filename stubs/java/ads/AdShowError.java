/*
 * Stand-in for the ads SDK's error when an ad cannot be shown, under the name HomeActivity uses.
 */
package ads;

public class AdShowError {
}
