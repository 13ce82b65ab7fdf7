package app.render;

/** A 3D offset of a shape element. */
public class OffsetVector {
    public float x;
    public float y;
    public float z;

    public final void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
