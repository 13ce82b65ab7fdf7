package app.render;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes path geometry as SVG path data: M to each figure's start, L through polyline points,
 * C for cubic curves, Z to close. Coordinates are rounded to three decimals. Mode 1 writes the
 * commands relative to the current point, mode 0 absolute.
 */
public class PathEncoder {
    public final byte mode;
    private float lastX;
    private float lastY;

    public PathEncoder(byte mode) {
        this.mode = mode;
    }

    public final String encode(PaintFactory path) {
        StringBuilder sb = new StringBuilder();
        lastX = 0;
        lastY = 0;
        for (Subpath subpath : path.subpaths) {
            if (subpath.segments.isEmpty()) {
                continue;
            }
            command(sb, 'M', subpath.getStartPoint());
            for (Object segment : subpath.segments) {
                if (segment instanceof PolylinePath) {
                    LongList points = ((PolylinePath) segment).points;
                    for (int i = 1; i < points.size; i++) {
                        command(sb, 'L', points.get(i));
                    }
                    if (points.size == 1) {
                        command(sb, 'L', points.get(0));
                    }
                } else if (segment instanceof CubicCurve) {
                    CubicCurve c = (CubicCurve) segment;
                    command(sb, 'C', c.p1, c.p2, c.p3);
                } else {
                    command(sb, 'L', ((PathBase) segment).getEndPoint());
                }
            }
            if (subpath.closed) {
                sb.append(' ').append(mode == 1 ? 'z' : 'Z');
                lastX = x(subpath.getStartPoint());
                lastY = y(subpath.getStartPoint());
            }
        }
        return sb.toString().trim();
    }

    private static float x(long p) {
        return Float.intBitsToFloat((int) p);
    }

    private static float y(long p) {
        return Float.intBitsToFloat((int) (p >>> 32));
    }

    private void command(StringBuilder sb, char command, long... points) {
        if (sb.length() > 0) {
            sb.append(' ');
        }
        sb.append(mode == 1 ? Character.toLowerCase(command) : command);
        float originX = lastX;
        float originY = lastY;
        for (long p : points) {
            float px = x(p);
            float py = y(p);
            sb.append(' ').append(number(mode == 1 ? px - originX : px)).append(' ').append(number(mode == 1 ? py - originY : py));
        }
        long last = points[points.length - 1];
        lastX = x(last);
        lastY = y(last);
    }

    /** A coordinate with at most three decimals and no trailing zeros. */
    public static String number(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return "0";
        }
        String s = new BigDecimal(value).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return "-0".equals(s) ? "0" : s;
    }
}
