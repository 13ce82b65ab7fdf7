/*
 * Point whose long x packs two floats: the low 32 bits hold X and highBitsToFloat reads Y from the
 * rest, while vertexType 0 means simple and 1 intersection. equals and hashCode use the packed
 * value and the type together, and toString prints both floats.
 */
package app.document;

import app.render.MathUtil;

public class VertexPoint {
    public long x;
    public int vertexType;

    public VertexPoint(long x) {
        this.x = 0L;
        this.x = x;
        this.vertexType = 0;
    }

    @Override
    public boolean equals(Object other) {
        if (MathUtil.isSameRef(null, other)) {
            return false;
        } else if (MathUtil.isSameRef(this, other)) {
            return true;
        } else if (other.getClass() != VertexPoint.class) {
            return false;
        } else {
            VertexPoint typed = (VertexPoint) other;
            // Equal when both the type and the packed x match.
            return MathUtil.isSameRef(null, typed) ? false :
                    (MathUtil.isSameRef(this, typed) || MathUtil.safeEquals(
                            Integer.valueOf(typed.vertexType), Integer.valueOf(this.vertexType))
                            && MathUtil.longsEqual(typed.x, this.x));
        }
    }

    /**
     * Unlike the one-argument constructor, this one sets the type.
     */
    public VertexPoint(long x, int vertexType) {
        this.x = x;
        this.vertexType = vertexType;
    }

    @Override
    public int hashCode() {
        int hash = this.vertexType * 397;
        // Folds the high half of x into the low half; example: x = 0x0000000100000002 with type 0
        // gives 1 ^ 2 = 3.
        return hash ^ (int) (this.x ^ this.x >>> 32);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Type 0 prints Simple, 1 prints Intersection, and any other value prints the
        // unknown-value text.
        builder.append((this.vertexType != 0) ? ((this.vertexType != 1) ? "Unknown VertexType value." : "Intersection") : "Simple");
        builder.append(":{X=");
        // The int cast keeps only the low 32 bits, read back as the X float.
        builder.append(Float.intBitsToFloat((int) this.x));
        builder.append(", Y=");
        builder.append(MathUtil.highBitsToFloat(this.x));
        builder.append("}");
        return builder.toString();
    }
}
