package app.document;

/**
 * Color of inside vertical table borders.
 */
public final class InsideVerticalBorderColor extends ColorProperty {
    public InsideVerticalBorderColor() {
        super("-aw-border-insidev-color");
    }
}
