package app.document;

import app.render.MathUtil;
import app.render.Matrix2;

/**
 * Angle tests of shape layout. A shape turned closer to 90 or 270 degrees than to 0 or 180 lies
 * across its box, so its width and height swap places.
 */
public final class Floats {
    private Floats() {
    }

    /**
     * The angle brought into [0, 360).
     */
    public static float normalizeAngle(float degrees) {
        float angle = degrees % 360.0F;
        if (angle < 0.0F) {
            angle += 360.0F;
        }
        return angle == 360.0F ? 0.0F : angle;
    }

    /**
     * True for rotations in [45, 135) and [225, 315) degrees.
     */
    public static boolean isRightAngle(float degrees) {
        float angle = normalizeAngle(degrees);
        return (angle >= 45.0F && angle < 135.0F) || (angle >= 225.0F && angle < 315.0F);
    }

    public static boolean isQuarterTurn(float degrees) {
        return isRightAngle(degrees);
    }

    public static boolean isPerpendicular(float degrees) {
        return isRightAngle(degrees);
    }

    public static boolean needsQuarterRotation(float degrees) {
        return isRightAngle(degrees);
    }

    // The instance form: the point converter of a shape's path (ArcPathBuilder, ShapeTransform).

    /** Shape coordinates to the target's; null for none. */
    public Matrix2 matrix;
    /** The frame's width (low 32 bits) and height (high 32 bits) that relative coordinates scale by. */
    public long frameSize;

    public Floats(Matrix2 matrix, long frameSize) {
        this.matrix = matrix;
        this.frameSize = frameSize;
    }

    /**
     * The packed point in shape coordinates: an axis the state marks relative is a fraction of the
     * frame's size on that axis.
     */
    public long decode(long point, PointState state) {
        float x = Float.intBitsToFloat((int) point);
        float y = MathUtil.highWordToFloat(point);
        if (state != null && state.relativeX) {
            x *= Float.intBitsToFloat((int) frameSize);
        }
        if (state != null && state.relativeY) {
            y *= MathUtil.highWordToFloat(frameSize);
        }
        return MathUtil.packFloats(x, y);
    }

    /**
     * The point decoded and carried through the matrix into target coordinates; with inverse set,
     * through the matrix's inverse (target coordinates back to the shape's).
     */
    public long encode(long point, PointState state, boolean inverse) {
        long decoded = decode(point, state);
        Matrix2 m = matrix;
        if (m == null || m.isIdentity()) {
            return decoded;
        }
        if (inverse) {
            m = m.inverted();
        }
        return m.transformPoint(decoded);
    }

    public long mapPoint(long point, PointState state, boolean inverse) {
        return encode(point, state, inverse);
    }
}
