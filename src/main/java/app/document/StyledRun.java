package app.document;

/**
 * The payload of a text run in layout (node type 16): the paint style the run's text is drawn
 * with. MathUtil.collectKeys reads it to add the run's shading; a blank style adds nothing.
 * Nothing in the tree creates one yet.
 */
public class StyledRun {
    public PaintStyle style;

    public PaintStyle style() {
        return style;
    }
}
