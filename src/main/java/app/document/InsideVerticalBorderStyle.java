package app.document;

/**
 * Style of inside vertical table borders.
 */
public final class InsideVerticalBorderStyle extends BorderStyleProperty {
    public InsideVerticalBorderStyle() {
        super("-aw-border-insidev-style");
    }
}
