package app.render;

/**
 * The triangle mode of an EMF gradient fill: each mesh names three vertices whose colours are
 * blended over the triangle between them (SampleTriples builds them, skipping triangles with no
 * area). Once built, the fill's content is the group of shaded triangles.
 */
public class TriangleGradientFill extends GradientFill {
    public final SampleTriples triangles = new SampleTriples();

    public TriangleGradientFill() {
        super(0L, null);
    }

    /** Reads a GRADIENT_TRIANGLE (three vertex indices) per mesh. */
    public void readMeshes(EmfStreamReader in, int meshCount) {
        triangles.leftIndex = new int[meshCount];
        triangles.middleIndex = new int[meshCount];
        triangles.rightIndex = new int[meshCount];
        for (int i = 0; i < meshCount; i++) {
            triangles.leftIndex[i] = in.readInt();
            triangles.middleIndex[i] = in.readInt();
            triangles.rightIndex[i] = in.readInt();
        }
    }

    public Builder build(long[] points, Color2[] colors) {
        Builder builder = triangles.build(points, colors);
        this.content = builder;
        return builder;
    }
}
