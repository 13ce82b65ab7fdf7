package app.render;

/** Points collected in order, such as the corners of a 3-D face (ShapeList). */
public interface PointCollection<T> {
    void add(T point);
}
