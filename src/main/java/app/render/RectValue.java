package app.render;

/**
 * The shape rectangle a gradient fill is laid over (GradientBuilder.shapeRect); the builder only
 * keeps it.
 */
public final class RectValue {
}
