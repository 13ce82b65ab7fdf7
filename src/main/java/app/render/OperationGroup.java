package app.render;

import java.util.ArrayList;

/**
 * A path taken as a clip area (SelectClipPath): its figures are flattened to polylines and each
 * becomes a closed outline rounded to whole units.
 */
public final class OperationGroup extends ClipShape {
    public OperationGroup(PaintFactory path) {
        super(outlines(path));
    }

    private static ArrayList<long[]> outlines(PaintFactory path) {
        ArrayList<long[]> outlines = new ArrayList<long[]>();
        PaintFactory flat = FlatteningPathSink.flatten(path, false);
        for (Subpath figure : flat.subpaths) {
            LongList points = new LongList();
            for (PathBase segment : figure.segments) {
                if (segment instanceof PolylinePath) {
                    LongList part = ((PolylinePath) segment).points;
                    for (int i = 0; i < part.size; i++) {
                        points.add(part.get(i));
                    }
                } else {
                    points.add(segment.getStartPoint());
                    points.add(segment.getEndPoint());
                }
            }
            if (points.size < 3) {
                continue;
            }
            long[] outline = new long[points.size * 2];
            for (int i = 0; i < points.size; i++) {
                long p = points.get(i);
                outline[2 * i] = Math.round(Float.intBitsToFloat((int) p));
                outline[2 * i + 1] = Math.round(MathUtil.y(p));
            }
            outlines.add(outline);
        }
        return outlines;
    }
}
