package app.document;

import app.render.Point2D;
import app.render.Settings;
import java.util.Objects;

/**
 * The 3-D scene of a shape or of text (a:scene3d, w14:scene3d): the camera, the light rig, an
 * optional backdrop plane and the extension list. A hidden scene is kept but not written unless
 * the writer is asked to. NumberingProps holds the shape's own 3-D properties (a:sp3d) beside it.
 */
public final class BorderProps {
    public Geometry camera = new Geometry();
    public LightRig lightRig = new LightRig();
    public Backdrop backdrop;
    public Settings<RunProperties2> extensionList;
    public boolean hidden;

    public final Geometry getCamera() {
        return this.camera;
    }

    public final LightRig getLightRig() {
        return this.lightRig;
    }

    /** The camera, light rig and backdrop are copied; the extension list is shared. */
    public final BorderProps copy() {
        BorderProps copy = new BorderProps();
        copy.camera = this.camera == null ? null : this.camera.copy();
        copy.lightRig = this.lightRig == null ? null : this.lightRig.copy();
        copy.backdrop = this.backdrop == null ? null : this.backdrop.copy();
        copy.extensionList = this.extensionList;
        copy.hidden = this.hidden;
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BorderProps)) {
            return false;
        }
        BorderProps other = (BorderProps) obj;
        return other.hidden == this.hidden && Objects.equals(other.camera, this.camera)
                && Objects.equals(other.lightRig, this.lightRig) && Objects.equals(other.backdrop, this.backdrop);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.hidden, this.camera, this.lightRig, this.backdrop);
    }

    /**
     * The light rig (a:lightRig): its type (an index into PresetTables.RIG_TYPES), the direction it
     * shines from (PresetTables.LIGHT_DIRECTIONS) and its rotation, null for none.
     */
    public static final class LightRig {
        public int rigType;
        public int direction;
        public Rotation3 rotation;

        public final LightRig copy() {
            LightRig copy = new LightRig();
            copy.rigType = this.rigType;
            copy.direction = this.direction;
            copy.rotation = this.rotation == null ? null : this.rotation.copy();
            return copy;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof LightRig)) {
                return false;
            }
            LightRig other = (LightRig) obj;
            return other.rigType == this.rigType && other.direction == this.direction
                    && Objects.equals(other.rotation, this.rotation);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.rigType, this.direction, this.rotation);
        }
    }

    /**
     * The backdrop plane (a:backdrop): a point on it (anchor, EMU), its normal and up vectors, and
     * its extension list (base).
     */
    public static final class Backdrop {
        public Point2D anchor = new Point2D();
        public Point2D normal = new Point2D();
        public Point2D up = new Point2D();
        public Settings<RunProperties2> base;

        public final Backdrop copy() {
            Backdrop copy = new Backdrop();
            copy.anchor = this.anchor.copy();
            copy.normal = this.normal.copy();
            copy.up = this.up.copy();
            copy.base = this.base;
            return copy;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Backdrop)) {
                return false;
            }
            Backdrop other = (Backdrop) obj;
            return same(other.anchor, this.anchor) && same(other.normal, this.normal) && same(other.up, this.up);
        }

        private static boolean same(Point2D a, Point2D b) {
            return a == null || b == null ? a == b : a.x == b.x && a.y == b.y && a.z == b.z;
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.anchor.x, this.anchor.y, this.anchor.z, this.normal.x, this.normal.y, this.normal.z);
        }
    }
}
