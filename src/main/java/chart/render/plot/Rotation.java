package chart.render.plot;

/** A text rotation held in 60000ths of a degree, as chart XML stores it. */
public class Rotation {
    public final double value;

    public Rotation(double value) {
        this.value = value;
    }

    /** The angle in degrees. */
    public final double getAngle() {
        return value / 60000.0;
    }

    public final double getDegrees() {
        return getAngle();
    }

    public final double getRadians() {
        return Math.toRadians(getAngle());
    }
}
