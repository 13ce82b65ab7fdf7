package app.document;

/**
 * A rotation in 3D space (a:rot of a camera or light rig): latitude, longitude and revolution,
 * each an Angle in 60000ths of a degree.
 */
public final class Rotation3 {
    public Angle lat = new Angle();
    public Angle lon = new Angle();
    public Angle rev = new Angle();
}
