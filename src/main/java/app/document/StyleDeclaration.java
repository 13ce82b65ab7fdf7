package app.document;

/**
 * One name:value pair of a VML style attribute, both trimmed and non-empty.
 */
public class StyleDeclaration {
    public final String name;
    public final String value;

    public StyleDeclaration(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
