package app.document;

import java.util.Objects;

/**
 * A rotation in 3D space (a:rot of a camera or light rig): latitude, longitude and revolution,
 * each an Angle in 60000ths of a degree.
 */
public final class Rotation3 {
    public Angle latitude = new Angle();
    public Angle longitude = new Angle();
    public Angle revolution = new Angle();

    public final Rotation3 copy() {
        Rotation3 copy = new Rotation3();
        copy.latitude = this.latitude.copy();
        copy.longitude = this.longitude.copy();
        copy.revolution = this.revolution.copy();
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Rotation3)) {
            return false;
        }
        Rotation3 other = (Rotation3) obj;
        return Objects.equals(other.latitude, this.latitude) && Objects.equals(other.longitude, this.longitude)
                && Objects.equals(other.revolution, this.revolution);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.latitude, this.longitude, this.revolution);
    }
}
