package app.document;

/**
 * A section's line numbering settings as the page layout holds them (FrameLayout.settings): the
 * distance between the text and the numbers, in points, and whether the numbers stand right of the
 * text instead of left of it.
 */
public final class LineNumbering {
    public float distance;
    public boolean rightAligned;
}
