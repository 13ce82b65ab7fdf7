/*
 * Pairs a name with its DocProperties in public, mutable fields.
 */
package app.document;

public final class NamedFont {
    public DocProperties fontData;
    public String name;

    public NamedFont(String name, DocProperties fontData) {
        this.name = name;
        this.fontData = fontData;
    }
}
