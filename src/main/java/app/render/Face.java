package app.render;

import java.util.ArrayList;

/**
 * A planar face of a 3D shape: its outlines (lists of points, the first the outer one), the
 * normal of its plane, and the kind, style, material and group it was drawn with. kind 12 marks
 * a face that is never split.
 */
public final class Face extends ArrayList<ShapeList> {
    public final Vector3 normal;
    public final int kind;
    public final Object style;
    public Object material;
    public final Object group;

    public Face(Vector3 normal, int kind, Object style, Object material, Object group) {
        this.normal = normal;
        this.kind = kind;
        this.style = style;
        this.material = material;
        this.group = group;
    }
}
