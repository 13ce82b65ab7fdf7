/*
 * Names the border-top-style property; all behaviour beyond its name comes from
 * BorderStyleProperty.
 */
package app.document;

public final class BorderTopStyle extends BorderStyleProperty {
    public BorderTopStyle() {
        super("border-top-style");
    }
}
