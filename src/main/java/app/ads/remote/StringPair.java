/*
 * Immutable key and value holder that implements AbstractStringPair's accessors. Both strings are
 * stored exactly as given, including null.
 */
package app.ads.remote;

public final class StringPair extends AbstractStringPair {

    private final String key;
    private final String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final String getKey() {
        return this.key;
    }

    @Override
    public final String getValue() {
        return this.value;
    }
}
