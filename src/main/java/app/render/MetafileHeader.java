package app.render;

/** The size a metafile picture declares in its header. */
public final class MetafileHeader {
    public final double width;
    public final double height;

    public MetafileHeader(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
