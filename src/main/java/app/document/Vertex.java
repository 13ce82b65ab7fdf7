/*
 * An integer triple with value equality. fromPacked turns two floats packed in a long into angle
 * ticks for x and y and truncates an angle for z, and equals and hashCode both use all three
 * fields.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.MathUtil;

public final class Vertex {

    public int x, y, z;

    /**
     * The float for x comes from the low 32 bits of bits and the float for y from the high half
     * through highFloat.
     */
    public static Vertex fromPacked(long bits, Angle angleRad) {
        return new Vertex(
                GraphicsUtils.toAngleTicks(Float.intBitsToFloat((int) bits)),
                GraphicsUtils.toAngleTicks(MathUtil.highFloat(bits)),
                (int) angleRad.value);
    }

    public Vertex(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public int hashCode() {
        int hash = (x * 397) ^ y;
        return (hash * 397) ^ z;
    }

    @Override
    public boolean equals(Object obj) {
        if (MathUtil.isSameRef(null, obj)) {
            return false;
        }
        if (MathUtil.isSameRef(this, obj)) {
            return true;
        }
        // The exact class check means only Vertex instances are equal to each other; hashCode
        // mixes the same three fields, so equal vertices hash alike.
        if (obj.getClass() != Vertex.class) {
            return false;
        }
        final Vertex other = (Vertex)obj;
        return x == other.x && y == other.y && z == other.z;
    }

}
