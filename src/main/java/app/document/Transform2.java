package app.document;

import app.render.Matrix2;

public final class Transform2 {
    public double rotation;
    public double scaleX;
    public double scaleY;
    public Matrix2 origin;
    public Matrix2 offset;
    public double zoomX;
    public double zoomY;
    public ArcGeometry2 baseMatrix;
    public ArcGeometry2 currentMatrix;

    /**
     * True for values in [45, 135) or [225, 315). For example 90 gives true, while 135 and 180
     * give false.
     */
    public static boolean isQuarterTurned(final Angle angle) {
        final double minutes = angle.toMinutes();
        return (minutes >= 45.0 && minutes < 135.0) || (minutes >= 225.0 && minutes < 315.0);
    }

    public Transform2() {
        this(new ArcGeometry2());
    }

    /**
     * Created lazily, so this never returns null.
     */
    public final ArcGeometry2 getCurrentMatrix() {
        if (this.currentMatrix == null) {
            this.currentMatrix = new ArcGeometry2();
        }
        return this.currentMatrix;
    }

    public final ArcGeometry2 getBaseMatrix() {
        if (this.baseMatrix == null) {
            this.baseMatrix = new ArcGeometry2();
        }
        return this.baseMatrix;
    }

    /**
     * baseMatrix must not be null, because copy() is called on it. Scales and zooms start at
     * 1.
     */
    public Transform2(final ArcGeometry2 baseMatrix) {
        this.scaleX = 1.0;
        this.scaleY = 1.0;
        this.origin = new Matrix2();
        this.offset = new Matrix2();
        this.zoomX = 1.0;
        this.zoomY = 1.0;
        this.baseMatrix = baseMatrix;
        this.currentMatrix = this.baseMatrix.copy();
    }
}
