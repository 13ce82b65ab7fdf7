package app.render;

/**
 * The rectangle mode of an EMF gradient fill that shades from left to right (GRADIENT_FILL_RECT_H):
 * each mesh names the vertices at two opposite corners, and the rectangle between them runs from
 * the colour of the left vertex at its left edge to that of the right vertex at its right edge.
 * Each rectangle is a top-to-bottom Frame drawn with x and y swapped. Once built, the fill's
 * content is the group of shaded rectangles.
 */
public class HorizontalGradientFill extends GradientFill {
    public int[] upperLeft = new int[0];
    public int[] lowerRight = new int[0];

    public HorizontalGradientFill() {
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
            float x1 = Geometry.getX(first);
            float x2 = Geometry.getX(second);
            // In swapped space the rectangle's x range becomes its y range, so the Frame's
            // top-to-bottom blend runs left to right once swapped back.
            Bounds swapped = Bounds.fromPoints(Geometry.getY(first), x1, Geometry.getY(second), x2);
            Color2 left = x1 <= x2 ? colors[upperLeft[i]] : colors[lowerRight[i]];
            Color2 right = x1 <= x2 ? colors[lowerRight[i]] : colors[upperLeft[i]];
            PathNode node = PathNode.fromRect(swapped);
            node.fillStyle = new Frame(swapped, left, right);
            Builder group = new Builder();
            group.transform = new Matrix2(0f, 1f, 1f, 0f, 0f, 0f);
            group.add(node);
            builder.add(group);
        }
        this.content = builder;
        return builder;
    }
}
