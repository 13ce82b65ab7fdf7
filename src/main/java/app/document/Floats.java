package app.document;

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
}
