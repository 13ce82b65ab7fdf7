package app.render;

/** A 3D vector, such as a plane normal. */
public class Vector3 {
    public double x;
    public double y;
    public double z;

    /** The zero vector, the normal of something with no plane (a line). */
    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Scales the vector to length 1; the zero vector stays as it is. */
    public void normalize() {
        double length = Math.sqrt(x * x + y * y + z * z);
        if (length > 0) {
            x /= length;
            y /= length;
            z /= length;
        }
    }
}
