package app.document;

/**
 * The layout edge of a group (kind 64, MathUtil.collectKeys): its source is the group it lays out,
 * whose own paint, when not empty, shades the group instead of its children's shadings. Nothing in
 * the tree creates one yet.
 */
public class GroupEdge extends Edge {
    public Source source;

    public GroupEdge(Source source) {
        this.source = source;
    }

    @Override
    public int getKind() {
        return 64;
    }

    /** Empty when the group paints nothing and holds no child edge. */
    @Override
    public boolean isEmpty() {
        return (source == null || source.paint().isEmpty()) && firstChild() == null;
    }

    /** The group a GroupEdge lays out: the paint (fill and stroke) it is drawn with. */
    public static class Source {
        public PaintStyle paint;

        public Source(PaintStyle paint) {
            this.paint = paint;
        }

        public PaintStyle paint() {
            return paint;
        }
    }
}
