package app.document;

/**
 * Uses the shared border style handling under the border-bottom-style name.
 */
public final class BorderBottomStyle extends BorderStyleProperty {
    public BorderBottomStyle() {
        super("border-bottom-style");
    }
}
