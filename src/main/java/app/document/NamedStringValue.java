/*
 * Declaration whose value is a plain string given at construction and returned unchanged.
 */
package app.document;

public final class NamedStringValue extends Declaration {
    public String value;

    public NamedStringValue(String name, String value) {
        super(name);
        this.value = value;
    }

    @Override
    public final String getValue() {
        return this.value;
    }
}
