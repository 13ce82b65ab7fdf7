package app.document;

/**
 * One segment of a shape's path (property 326), numbered as the binary drawing format's segment
 * words: 0 line to, 1 curve to, 2 move to, 3 close, 4 end, and 160 + code for an escape (161 angle
 * ellipse to, 162 angle ellipse, 163 arc to, 164 arc, 165 clockwise arc to, 166 clockwise arc,
 * 167/168 elliptical quadrant x/y, 169 quadratic curve, 170 on: no fill, no line, auto line... that
 * take no points). The points themselves are the shape's vertices (property 325), in order.
 */
public final class PathSegment {
    public final int command;
    /** The word's count: the number of lines or curves, or for an escape its number of points. */
    public final int repeatCount;

    public PathSegment(int command, int repeatCount) {
        this.command = command;
        this.repeatCount = repeatCount;
    }

    /** The number of vertices (x, y pairs) this segment takes from the shape's vertex list. */
    public int getPairCount() {
        switch (command) {
            case 0:
                return repeatCount;
            case 1:
                // a curve takes two control points and its end point
                return repeatCount * 3;
            case 2:
                // a move takes its one point whatever the count says (the format writes it as 0)
                return 1;
            default:
                return (command >= 160 && command <= 169) ? repeatCount : 0;
        }
    }
}
