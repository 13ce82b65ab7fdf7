package app.render;

/** Something that can give the path geometry it paints. */
public interface PaintSource extends ValueRef {
    PaintFactory getPaintFactory();
}
