/*
 * A border-style property bound to the name "-aw-border-bottom-style".
 */
package app.document;

public final class BorderBottomStyleProperty extends BorderStyleProperty {
    public BorderBottomStyleProperty() {
        super("-aw-border-bottom-style");
    }
}
