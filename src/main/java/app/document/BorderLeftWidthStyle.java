/*
 * Style type bound to the border-left-width property name through StandardTypeBase.
 */
package app.document;

public final class BorderLeftWidthStyle extends StandardTypeBase {
    public BorderLeftWidthStyle() {
        super("border-left-width");
    }
}
