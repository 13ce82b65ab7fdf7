package app.document;

/**
 * Style of inside horizontal table borders.
 */
public final class InsideHorizontalBorderStyle extends BorderStyleProperty {
    public InsideHorizontalBorderStyle() {
        super("-aw-border-insideh-style");
    }
}
