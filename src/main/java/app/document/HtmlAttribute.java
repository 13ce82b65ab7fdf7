package app.document;

/**
 * One attribute of an HTML element as the parser read it.
 */
public final class HtmlAttribute {
    public final String name;
    public final String value;

    public HtmlAttribute(String name, String value) {
        this.name = name;
        this.value = value == null ? "" : value;
    }
}
