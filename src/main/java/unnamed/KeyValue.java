/*
 * Holds one key string and one value string, fixed at construction; the no-argument constructor
 * leaves both null.
 */
package unnamed;

public final class KeyValue {
    private String key;
    private String value;

    public KeyValue() {
    }

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public final String getKey() {
        return this.key;
    }
}
