package app.document;

import java.util.Objects;

/**
 * The camera of a 3-D scene (a:camera): its preset (an index into PresetTables.CAMERA_PRESETS),
 * field of view (an Angle in 60000ths of a degree; 180 degrees, which XmlUtil.writeScene3d leaves
 * out, where none is given), zoom (1 is none) and its own rotation, null where the preset's
 * rotation applies.
 */
public final class Geometry {
    public int preset;
    public Angle fieldOfView = new Angle(10800000.0);
    public double zoom = 1.0;
    public Rotation3 rotation;

    public final Geometry copy() {
        Geometry copy = new Geometry();
        copy.preset = this.preset;
        copy.fieldOfView = this.fieldOfView.copy();
        copy.zoom = this.zoom;
        copy.rotation = this.rotation == null ? null : this.rotation.copy();
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Geometry)) {
            return false;
        }
        Geometry other = (Geometry) obj;
        return other.preset == this.preset && other.zoom == this.zoom
                && Objects.equals(other.fieldOfView, this.fieldOfView) && Objects.equals(other.rotation, this.rotation);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.preset, this.fieldOfView, this.zoom, this.rotation);
    }
}
