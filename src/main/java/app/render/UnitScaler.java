package app.render;

/**
 * Scales a drawing group into other units (AxisLabelLayout: text laid out in points into EMU, by
 * 12700) through the group's transform. With append the scale comes after the group's own
 * transform (Matrix2 order 1), so the placed content is scaled, offsets included; without it the
 * scale comes first and the group's offsets keep their units.
 */
public final class UnitScaler {
    public void scale(Builder group, float factor, boolean append) {
        // The transform may be shared with other nodes, so a copy is scaled.
        Matrix2 transform = group.transform == null ? new Matrix2() : group.transform.copy();
        transform.scale(factor, factor, append ? 1 : 0);
        group.transform = transform;
    }
}
