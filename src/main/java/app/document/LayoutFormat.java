package app.document;

/** The margins a laid-out item keeps to its left and right. */
public final class LayoutFormat {
    public int leftMargin;
    public int rightMargin;
}
