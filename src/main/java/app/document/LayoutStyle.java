package app.document;

/**
 * The layout style of a box or row (LayoutBox.style, LayoutRun.style): its flags, which
 * TextBoxAnimationBuilder compares with a paragraph's flag state (2 when flagged, else 0) to know
 * whether the text offset must be computed again.
 */
public final class LayoutStyle {
    public int flags;
}
