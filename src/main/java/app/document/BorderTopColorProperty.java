/*
 * Registers border-top-color as a CSS property whose value is a color.
 */
package app.document;

public final class BorderTopColorProperty extends ColorProperty
{
    public BorderTopColorProperty() {
        super("border-top-color");
    }
}
