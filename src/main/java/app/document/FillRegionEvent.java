package app.document;

import app.render.Bounds;

/**
 * A page's fill region: its bounds and the four edge borders drawn around it when edgesEnabled.
 * Read by PdfPageRenderer.drawFillRegion and renderPageContent and cached on SelectionVisitor;
 * made by MathUtil.createFillRegion, which the tree does not hold yet.
 */
public class FillRegionEvent {
    public Bounds bounds;
    public Edges edges = new Edges();
    public boolean edgesEnabled;

    /** The borders of the region's four sides. */
    public static class Edges {
        public Border left = Border.NONE;
        public Border top = Border.NONE;
        public Border right = Border.NONE;
        public Border bottom = Border.NONE;

        public Border left() {
            return left;
        }

        public Border top() {
            return top;
        }

        public Border right() {
            return right;
        }

        public Border bottom() {
            return bottom;
        }
    }
}
