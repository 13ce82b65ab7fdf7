package app.document;

/**
 * Text orientation codes of cells and text frames (the writing mode): 1, 3 and 5 run the text
 * vertically, the others horizontally.
 */
public final class Orientation {
    private Orientation() {
    }

    /** Whether an orientation code runs text vertically. */
    public static boolean isVertical(int orientation) {
        return orientation == 1 || orientation == 3 || orientation == 5;
    }
}
