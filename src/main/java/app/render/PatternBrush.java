package app.render;

/**
 * An EMF hatch brush: hatch 0 horizontal, 1 vertical, 2 forward diagonal, 3 backward diagonal,
 * 4 cross, 5 diagonal cross; lines in the given colour.
 */
public class PatternBrush extends Brush {
    public int hatch;
    public Color2 color;

    public PatternBrush(int hatch, Color2 color) {
        this.hatch = hatch;
        this.color = color;
    }

    /** Whether the 8×8 hatch cell has a line through pixel (x, y). */
    public final boolean isSet(int x, int y) {
        x &= 7;
        y &= 7;
        switch (hatch) {
            case 0:
                return y == 3;
            case 1:
                return x == 3;
            case 2:
                return x == 7 - y;
            case 3:
                return x == y;
            case 4:
                return x == 3 || y == 3;
            case 5:
                return x == y || x == 7 - y;
            default:
                return false;
        }
    }
}
