/*
 * Stand-in for the ads SDK's key and value pair of strings.
 */
package app.ads.remote;

public abstract class AbstractStringPair {
    public abstract String getKey();

    public abstract String getValue();
}
