package app.render;

/**
 * The rectangle mode of an EMF gradient fill that shades from top to bottom: each mesh names the
 * vertices at two opposite corners, and the rectangle between them runs from the colour of the
 * upper vertex at its top edge to that of the lower vertex at its bottom edge. Once built, the
 * fill's content is the group of shaded rectangles.
 */
public class VerticalGradientFill extends GradientFill {
    public int[] upperLeft = new int[0];
    public int[] lowerRight = new int[0];

    public VerticalGradientFill() {
        super(0L, null);
    }

    /** Reads a GRADIENT_RECT (upper-left and lower-right vertex indices) per mesh. */
    public void readMeshes(EmfStreamReader in, int meshCount) {
        upperLeft = new int[meshCount];
        lowerRight = new int[meshCount];
        for (int i = 0; i < meshCount; i++) {
            upperLeft[i] = in.readInt();
            lowerRight[i] = in.readInt();
        }
    }

    /** Every index must be within both points and colors. */
    public Builder build(long[] points, Color2[] colors) {
        Builder builder = new Builder();
        for (int i = 0; i < upperLeft.length; i++) {
            long first = points[upperLeft[i]];
            long second = points[lowerRight[i]];
            float y1 = Geometry.getY(first);
            float y2 = Geometry.getY(second);
            Bounds bounds = Bounds.fromPoints(Geometry.getX(first), y1, Geometry.getX(second), y2);
            // The colour of whichever vertex is higher belongs to the top edge.
            Color2 top = y1 <= y2 ? colors[upperLeft[i]] : colors[lowerRight[i]];
            Color2 bottom = y1 <= y2 ? colors[lowerRight[i]] : colors[upperLeft[i]];
            PathNode node = PathNode.fromRect(bounds);
            node.fillStyle = new Frame(bounds, top, bottom);
            builder.add(node);
        }
        this.content = builder;
        return builder;
    }
}
