package app.document;

import app.render.Transform3D;

/**
 * The 3-D extrusion of a shape as the renderer draws it: whether it is drawn, the edge line
 * width and offset, the camera angles (degrees, negated from the scene camera), whether the
 * projection is flat, the preset angle, the half extents and camera distance in device units,
 * and the transform built from them.
 */
public final class ExtrusionState {
    /** The kind of extrusion state this is; shapes use 0. */
    public final byte kind;
    public boolean enabled;
    public int mode;
    public float lineWidth;
    public float offset;
    public float latitude;
    public float longitude;
    public float revolution;
    public boolean flatProjection;
    public float presetAngle;
    public float halfWidth;
    public float halfHeight;
    public float cameraDistance;
    public Transform3D transform;

    public ExtrusionState(byte kind) {
        this.kind = kind;
    }
}
