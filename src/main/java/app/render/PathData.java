package app.render;

import java.util.List;

/**
 * Path geometry as typed segments: type 0 move and 1 line carry one point, 3 a cubic (two
 * controls and an end), 4 closes the figure. Coordinates are x, y pairs.
 */
public interface PathData {
    List<Segment> getSegments();

    /** One segment and its coordinates. */
    final class Segment {
        public final byte type;
        private final double[] points;

        public Segment(byte type, double[] points) {
            this.type = type;
            this.points = points;
        }

        public double[] getPoints() {
            return points;
        }
    }
}
