/*
 * Declares the border-right-style property by passing its name to the shared base.
 */
package app.document;

/**
 * {@code border-right-style} property informer.
 */
public final class BorderRightStyle extends BorderStyleProperty {
    public BorderRightStyle() {
        super ("border-right-style");
    }
}
