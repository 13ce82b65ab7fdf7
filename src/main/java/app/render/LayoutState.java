package app.render;

/** The state of one string's layout: its paragraph frame and its laid-out lines. */
public final class LayoutState {
    public ParagraphLayout paragraph;
    public LineLayout[] lines;
}
