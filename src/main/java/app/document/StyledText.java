/*
 * Pairs a string with DocProperties and, optionally, TextAttributes.
 */
package app.document;

/**
 * Associates a string to properties.
 */
public final class StyledText {
    public String text;
    public DocProperties style;
    public TextAttributes attributes;

    public StyledText(String text, DocProperties style, TextAttributes attributes) {
        this.text = text;
        this.style = style;
        // Stores a new TextAttributes built from the argument instead of the argument itself.
        this.attributes = new TextAttributes(attributes);
    }

    /**
     * attributes remains null with this constructor.
     */
    public StyledText(String text, DocProperties style) {
        this.text = text;
        this.style = style;
    }
}
