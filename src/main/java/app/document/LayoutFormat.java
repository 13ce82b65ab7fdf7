package app.document;

/** The margins a laid-out item keeps to its left and right. */
public class LayoutFormat {
    public int leftMargin;
    public int rightMargin;
}
