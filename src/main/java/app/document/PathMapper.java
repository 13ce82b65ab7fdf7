package app.document;

import app.document.shared.PathStyle;
import app.render.Bounds;
import app.render.FillStyle;
import app.render.ImagePaint;
import app.render.PathNode;
import app.render.Transform3D;

/**
 * Turns each path of a built geometry into its drawn form: the geometry builder hands over every
 * path with its section's style, the combined transform and the bounds of all painted paths.
 */
public interface PathMapper {
    /** The stroke paint to draw with; null keeps the mapper's default. */
    void setPaint(ImagePaint paint);

    /** The fill of the surface. */
    void setFillStyle(FillStyle fill);

    PathNode map(PathNode path, PathStyle style, Transform3D transform, Bounds bounds);
}
