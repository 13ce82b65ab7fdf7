/*
 * Gives the border-top-width name to the shared border-width base class.
 */
package app.document;

public final class BorderTopWidthProperty extends BorderWidthPropertyBase {

    public BorderTopWidthProperty() {
        super("border-top-width");
    }
}
