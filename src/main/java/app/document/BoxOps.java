package app.document;

import app.render.Bounds;

/**
 * Moves and grows the bounds of a formula box, as TextRun tightens a run's box to its glyphs.
 */
public final class BoxOps {
    private BoxOps() {
    }

    /** Moves the box's bounds by dx, dy; its size stays. */
    public static void shift(FormulaBox box, float dx, float dy) {
        Bounds b = box.bounds;
        box.bounds = new Bounds(b.x + dx, b.y + dy, b.width, b.height);
    }

    /** Grows the box's bounds outward by the given amount on each side (negative shrinks). */
    public static void extend(FormulaBox box, float left, float top, float right, float bottom) {
        Bounds b = box.bounds;
        box.bounds = new Bounds(b.x - left, b.y - top, b.width + left + right, b.height + top + bottom);
    }
}
