package app.render;

/**
 * A 2D affine matrix in row-vector form: x' = scaleX*x + shearX*y + translateX and
 * y' = shearY*x + scaleY*y + translateY. An order of 0 prepends an operation (it applies before
 * the matrix), 1 appends it (it applies after); the one-argument forms prepend.
 */
public class Matrix2 {
    public float scaleX;
    public float shearY;
    public float shearX;
    public float scaleY;
    public float translateX;
    public float translateY;

    public Matrix2() {
        this(1, 0, 0, 1, 0, 0);
    }

    public Matrix2(float scaleX, float shearY, float shearX, float scaleY, float translateX, float translateY) {
        this.scaleX = scaleX;
        this.shearY = shearY;
        this.shearX = shearX;
        this.scaleY = scaleY;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    public final Matrix2 copy() {
        return new Matrix2(scaleX, shearY, shearX, scaleY, translateX, translateY);
    }

    public final Matrix2 cloneMatrix() {
        return copy();
    }

    public final boolean isIdentity() {
        return scaleX == 1 && shearY == 0 && shearX == 0 && scaleY == 1 && translateX == 0 && translateY == 0;
    }

    /** Sets this to first × second: a point goes through first, then second. */
    private void setProduct(Matrix2 first, Matrix2 second) {
        float a = first.scaleX * second.scaleX + first.shearY * second.shearX;
        float b = first.scaleX * second.shearY + first.shearY * second.scaleY;
        float c = first.shearX * second.scaleX + first.scaleY * second.shearX;
        float d = first.shearX * second.shearY + first.scaleY * second.scaleY;
        float e = first.translateX * second.scaleX + first.translateY * second.shearX + second.translateX;
        float f = first.translateX * second.shearY + first.translateY * second.scaleY + second.translateY;
        scaleX = a;
        shearY = b;
        shearX = c;
        scaleY = d;
        translateX = e;
        translateY = f;
    }

    public final void multiply(Matrix2 other, int order) {
        if (order == 1) {
            setProduct(this, other);
        } else {
            setProduct(other, this);
        }
    }

    /** Appends matrix: points are mapped by this transform, then by matrix. */
    public final void applyTransform(Matrix2 matrix) {
        multiply(matrix, 1);
    }

    public final void multiply(Matrix2 other) {
        multiply(other, 0);
    }

    public final void multiplyBy(Matrix2 other) {
        multiply(other, 0);
    }

    public final void concat(Matrix2 other) {
        multiply(other, 0);
    }

    public final void concat(Matrix2 other, int order) {
        multiply(other, order);
    }

    public final void translate(float dx, float dy) {
        translate(dx, dy, 0);
    }

    public final void translate(float dx, float dy, int order) {
        multiply(new Matrix2(1, 0, 0, 1, dx, dy), order);
    }

    public final void scale(float sx, float sy) {
        scale(sx, sy, 0);
    }

    public final void scale(float sx, float sy, int order) {
        multiply(new Matrix2(sx, 0, 0, sy, 0, 0), order);
    }

    /** Rotates by the angle in degrees, clockwise in a y-down space. */
    public final void rotate(float degrees) {
        rotate(degrees, 0);
    }

    public final void rotate(float degrees, int order) {
        double rad = Math.toRadians(degrees);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        multiply(new Matrix2(cos, sin, -sin, cos, 0, 0), order);
    }

    /** Rotates by the angle in degrees around a packed pivot point, applying before the matrix. */
    public final void rotateAt(float degrees, long pivot) {
        float px = Float.intBitsToFloat((int) pivot);
        float py = Float.intBitsToFloat((int) (pivot >>> 32));
        translate(px, py);
        rotate(degrees, 0);
        translate(-px, -py);
    }

    public final float determinant() {
        return scaleX * scaleY - shearY * shearX;
    }

    /** Inverts this matrix in place; a singular matrix is left as it is and false returned. */
    public final boolean invert() {
        float det = determinant();
        if (det == 0) {
            return false;
        }
        float a = scaleY / det;
        float b = -shearY / det;
        float c = -shearX / det;
        float d = scaleX / det;
        float e = -(translateX * a + translateY * c);
        float f = -(translateX * b + translateY * d);
        scaleX = a;
        shearY = b;
        shearX = c;
        scaleY = d;
        translateX = e;
        translateY = f;
        return true;
    }

    /** An inverted copy; the copy of a singular matrix stays as it is. */
    public final Matrix2 inverted() {
        Matrix2 result = copy();
        result.invert();
        return result;
    }

    public final float transformX(float x, float y) {
        return scaleX * x + shearX * y + translateX;
    }

    public final float transformY(float x, float y) {
        return shearY * x + scaleY * y + translateY;
    }

    /** Transforms a packed point (x in the low 32 bits, y in the high 32 bits, as float bits). */
    public final long transformPoint(long point) {
        float x = Float.intBitsToFloat((int) point);
        float y = Float.intBitsToFloat((int) (point >>> 32));
        return pack(transformX(x, y), transformY(x, y));
    }

    /** A transformed copy of the points. */
    public final long[] transformPoints(long[] points) {
        long[] result = points.clone();
        transformPoints(result, result.length);
        return result;
    }

    public final void transformPoints(long[] points, int count) {
        for (int i = 0; i < count; i++) {
            points[i] = transformPoint(points[i]);
        }
    }

    /** The axis-aligned bounds of the transformed rectangle. */
    public final Bounds transformBounds(Bounds bounds) {
        long[] corners = {
                pack(bounds.x, bounds.y), pack(bounds.x + bounds.width, bounds.y),
                pack(bounds.x + bounds.width, bounds.y + bounds.height), pack(bounds.x, bounds.y + bounds.height)};
        return transformBounds(corners);
    }

    /** The axis-aligned bounds of the transformed packed points. */
    public final Bounds transformBounds(long[] points) {
        float minX = Float.POSITIVE_INFINITY, minY = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY, maxY = Float.NEGATIVE_INFINITY;
        for (long p : points) {
            long t = transformPoint(p);
            float x = Float.intBitsToFloat((int) t);
            float y = Float.intBitsToFloat((int) (t >>> 32));
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }
        if (points.length == 0) {
            return new Bounds(0, 0, 0, 0);
        }
        return new Bounds(minX, minY, maxX - minX, maxY - minY);
    }

    /** The matrix that maps the source rectangle onto the destination rectangle. */
    public static Matrix2 mapRect(Bounds source, Bounds dest) {
        float sx = source.width == 0 ? 1 : dest.width / source.width;
        float sy = source.height == 0 ? 1 : dest.height / source.height;
        return new Matrix2(sx, 0, 0, sy, dest.x - source.x * sx, dest.y - source.y * sy);
    }

    private static long pack(float x, float y) {
        return ((long) Float.floatToRawIntBits(y) << 32) | (Float.floatToRawIntBits(x) & 0xFFFFFFFFL);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Matrix2)) {
            return false;
        }
        Matrix2 m = (Matrix2) obj;
        return scaleX == m.scaleX && shearY == m.shearY && shearX == m.shearX && scaleY == m.scaleY
                && translateX == m.translateX && translateY == m.translateY;
    }

    @Override
    public int hashCode() {
        int h = Float.floatToIntBits(scaleX + 0.0f);
        h = h * 31 + Float.floatToIntBits(shearY + 0.0f);
        h = h * 31 + Float.floatToIntBits(shearX + 0.0f);
        h = h * 31 + Float.floatToIntBits(scaleY + 0.0f);
        h = h * 31 + Float.floatToIntBits(translateX + 0.0f);
        return h * 31 + Float.floatToIntBits(translateY + 0.0f);
    }

    /** Puts other in front of this transform, as concat: points are mapped by other, then by this. */
    public final void concatenate(Matrix2 other) {
        concat(other);
    }
}
