package app.document;

/**
 * Width of inside vertical table borders.
 */
public final class InsideVerticalBorderWidth extends NamedStyleBase {
    public InsideVerticalBorderWidth() {
        super("-aw-border-insidev-width");
    }
}
