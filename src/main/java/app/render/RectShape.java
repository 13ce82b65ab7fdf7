package app.render;

import java.util.ArrayList;

/** A rectangular clip area; the bounds are rounded to whole units. */
public class RectShape extends ClipShape {
    public RectShape(Bounds bounds) {
        super(outline(bounds));
    }

    private static ArrayList<long[]> outline(Bounds bounds) {
        Bounds b = MathUtils.normalized(bounds);
        long left = Math.round(b.x);
        long top = Math.round(b.y);
        long right = Math.round(b.x + b.width);
        long bottom = Math.round(b.y + b.height);
        ArrayList<long[]> outlines = new ArrayList<long[]>();
        if (right > left && bottom > top) {
            outlines.add(new long[]{left, top, right, top, right, bottom, left, bottom});
        }
        return outlines;
    }
}
