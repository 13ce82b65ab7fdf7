package app.render;

/**
 * What a hit test on a shape tree found (RenderContext3.hitTest): kind tells how the point lies
 * on the shape; a hit inside a clipped context is reported with kind 2.
 */
public final class HitResult {
    public int kind;
}
