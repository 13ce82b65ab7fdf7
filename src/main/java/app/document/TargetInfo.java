package app.document;

import app.render.Bounds;
import app.render.PathNode;

/**
 * What fills, lines and effects need while one drawing element is rendered: the element that
 * owns them, the render layout (at run time a Settings2, which holds the theme), the element's
 * style references, and the geometry and scale that the renderers set around each part.
 */
public final class TargetInfo {
    /** Builds the template shape that a line falls back on for this target. */
    public interface ShapeSource {
        Shape create(TargetInfo target);
    }

    /** The element being drawn; its section style stands behind a NoneStyle fill. */
    public final SectionProvider owner;
    public final Layout layout;
    /** The element's line, fill, effect and font references into the theme's style matrix. */
    public final Cache styleRefs;

    /** Bounds of the part being filled, in EMU. */
    public Bounds bounds;
    /** Clip of the chart plane being drawn, or null. */
    public Bounds clip;
    public double scaleX;
    public double scaleY;
    /** Viewport offset, a point packed as by MathUtil.packPoint. */
    public long offset;
    /** Centre of the element's geometry, a point packed as by MathUtil.packPoint. */
    public long center;
    public double angle;
    public float zoom;
    public float dpiX;
    public float dpiY;
    /** Set while the document's active shape is being edited. */
    public boolean activeShapeEditing;
    /** The style-matrix entry (the placeholder colour) that colours of the part resolve against. */
    public FieldBuilder entry;
    /** The placeholder colour of the path being drawn, set and restored around each path. */
    public FieldBuilder fillBuilder;
    /** The path being drawn, set and restored around each path. */
    public PathNode path;
    public ShapeSource factory;

    public TargetInfo(SectionProvider owner, Layout layout, Cache styleRefs) {
        this.owner = owner;
        this.layout = layout;
        this.styleRefs = styleRefs;
    }

    /** The theme of the render layout, or null without one. */
    public Marker4 getTheme() {
        // The layout of a drawing is always a Settings2, as for DrawingState.transform.
        return this.layout == null ? null : ((Settings2) this.layout).getTheme();
    }
}
