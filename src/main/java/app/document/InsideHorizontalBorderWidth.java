package app.document;

/**
 * Width of inside horizontal table borders.
 */
public final class InsideHorizontalBorderWidth extends NamedStyleBase {
    public InsideHorizontalBorderWidth() {
        super("-aw-border-insideh-width");
    }
}
