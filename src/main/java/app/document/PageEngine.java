package app.document;

/**
 * The engine that laid out a frame's pages (FrameLayout.engine): it keeps the document-wide
 * layout defaults (the style line numbers are drawn in) and marks laid-out edges for re-layout.
 */
public class PageEngine {

    /** The layout defaults of the document. */
    public static final class Defaults {
        /** The run style of line numbers; null until the document gives one. */
        public StyleState6 lineNumberStyle;
    }

    private final Defaults defaults;

    public PageEngine(Defaults defaults) {
        this.defaults = defaults != null ? defaults : new Defaults();
    }

    public Defaults defaults() {
        return defaults;
    }

    /**
     * Marks source and the boxes that hold it for re-layout with flags, stopping at the first box
     * that has them all pending already (its holders have them too).
     */
    public static void invalidate(Edge source, int flags) {
        Edge edge = source;
        while (edge != null) {
            if (edge.setDirtyFlags(flags)) {
                break;
            }
            edge = edge.getParent();
        }
    }
}
