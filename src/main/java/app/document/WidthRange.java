package app.document;

/**
 * The widths a table or a table column may take: the width it has now (current), the least it can
 * shrink to (min) and the most it can use (max). min never ends above max: raising min raises max
 * with it, and lowering max lowers min.
 */
public final class WidthRange {
    public int current;
    public int min;
    public int max;

    public WidthRange(int current, int min, int max) {
        this.current = current;
        this.min = min;
        this.max = max;
    }

    public void setMin(int value) {
        min = value;
        if (max < min) {
            max = min;
        }
    }

    public void setMax(int value) {
        max = value;
        if (min > max) {
            min = max;
        }
    }
}
