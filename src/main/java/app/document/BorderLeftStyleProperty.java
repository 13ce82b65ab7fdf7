/*
 * Border style property bound to the CSS name border-left-style.
 */
package app.document;

public final class BorderLeftStyleProperty extends BorderStyleProperty
{
    public BorderLeftStyleProperty() {
        super("border-left-style");
    }
}
