package app.render;

/**
 * A light that shades a 3D stroke (StrokeRenderer takes two): position is the direction the light
 * comes from, weight its strength. A curved light falls on the surface by how it faces the light
 * and also adds a highlight near the normal; a flat one lights every facing evenly shifted.
 * StrokeRenderer caches each light's direction by identity, so two lights are never equal.
 */
public final class ControlPoint {
    public Point2D position;
    public boolean curved;
    public float weight;
}
