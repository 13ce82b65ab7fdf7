package app.render;

/** A line of the plane that can be intersected with another; Segment is the straight piece between two ends. */
public abstract class LineShape {
    /** The straight line from (startX, startY) to (endX, endY). */
    public static final class Segment extends LineShape {
        public final double startX;
        public final double startY;
        public final double endX;
        public final double endY;

        public Segment(double startX, double startY, double endX, double endY) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
        }
    }
}
