package app.document;

/**
 * A declaration of a computed style as the HTML import applies it (HtmlTreeBuilder): the CSS
 * property that handles it and its computed value; the name and the text of the value are kept
 * as a StyleDeclaration's. Nothing in the tree creates one yet.
 */
public class PropertyDeclaration extends StyleDeclaration {
    public final BaseProperty handler;

    /** The computed value (StyleDeclaration.value holds its text). */
    public final BorderStyle value;

    public PropertyDeclaration(BaseProperty handler, BorderStyle value) {
        super(handler.name, textOf(value));
        this.handler = handler;
        this.value = value;
    }

    private static String textOf(BorderStyle value) {
        if (value == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (CssKeyword term : value.terms) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(term);
        }
        return text.toString();
    }

    /** Applies the value to the document through the property. */
    public void applyTo(Document2 document) {
        handler.apply(value, document);
    }
}
