package app.render;

/**
 * A fill drawn from content of its own (fill kind 4): the content, a render subtree, is laid
 * out from a packed origin point and repeated or stretched over the filled area. The EMF
 * gradient-fill modes are its kinds: each reads its meshes and builds the shaded group that
 * becomes its content.
 */
public abstract class GradientFill extends FillStyle {
    public long origin;
    public Visitable content;

    public GradientFill(long origin, Visitable content) {
        this.kind = 4;
        this.origin = origin;
        this.content = content;
    }

    /** Reads meshCount meshes (vertex indices) of an EMF gradient-fill record. */
    public abstract void readMeshes(EmfStreamReader in, int meshCount);

    /** Builds the shaded group from the record's vertices and their colours; it becomes the content. */
    public abstract Builder build(long[] points, Color2[] colors);
}
