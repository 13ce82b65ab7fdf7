package app.document;

/**
 * One character of field code text together with the run formatting it was read with.
 */
public final class FormattedChar {
    public final char value;
    public final DocProperties runProperties;

    public FormattedChar(char value, DocProperties runProperties) {
        this.value = value;
        this.runProperties = runProperties;
    }
}
