package app.render;

import java.util.ArrayList;

/**
 * Measures the area a drawing tree covers: the union of its paths (by their points and control
 * points), text runs and elements, each under the transforms of the groups it sits in. With
 * includeStroke a stroked path counts half its pen width on every side; with clipToGroups a
 * group's clip limits what its children add.
 */
public class BoundsCalculator extends Visitor4 {
    public final boolean includeStroke;
    public final boolean clipToGroups;
    private final ArrayList<Matrix2> matrices = new ArrayList<>();
    private final ArrayList<Bounds> clips = new ArrayList<>();
    private float left;
    private float top;
    private float right;
    private float bottom;
    private boolean found;

    public BoundsCalculator(boolean includeStroke, boolean clipToGroups) {
        this.includeStroke = includeStroke;
        this.clipToGroups = clipToGroups;
    }

    /** The bounds of the node and everything under it; empty when it draws nothing. */
    public Bounds measure(Visitable node) {
        matrices.clear();
        clips.clear();
        matrices.add(new Matrix2());
        clips.add(null);
        found = false;
        node.accept(this);
        return found ? Bounds.fromLTRB(left, top, right, bottom) : new Bounds();
    }

    @Override
    public void visitLayer(Builder layer) {
        Matrix2 matrix = current().copy();
        if (layer.transform != null) {
            matrix.concat(layer.transform);
        }
        Bounds clip = clips.get(clips.size() - 1);
        if (clipToGroups && layer.clip != null) {
            Bounds own = matrix.transformBounds(pathBounds(layer.clip, 0f));
            clip = own == null ? clip : clip == null ? own : intersect(clip, own);
        }
        matrices.add(matrix);
        clips.add(clip);
    }

    @Override
    public void visitGroupEnd(Builder group) {
        matrices.remove(matrices.size() - 1);
        clips.remove(clips.size() - 1);
    }

    @Override
    public void visitPath(PathNode path) {
        PaintFactory geometry = path.sourceData;
        if (geometry == null) {
            return;
        }
        Matrix2 matrix = current().copy();
        if (path.transform != null) {
            matrix.concat(path.transform);
        }
        float pen = includeStroke && path.strokeStyle != null ? path.strokeStyle.width / 2f : 0f;
        Bounds box = pathBounds(geometry, 0f);
        if (box != null) {
            Bounds mapped = matrix.transformBounds(box);
            add(Bounds.fromLTRB(mapped.x - pen, mapped.y - pen, mapped.right() + pen, mapped.bottom() + pen));
        }
    }

    @Override
    public void visitText(TextRun run) {
        Matrix2 matrix = current().copy();
        if (run.matrix != null) {
            matrix.concat(run.matrix);
        }
        add(matrix.transformBounds(run.getBounds()));
    }

    @Override
    public void visitNode(CanvasNode node) {
        add(current().transformBounds(node.getBounds()));
    }

    private Matrix2 current() {
        return matrices.get(matrices.size() - 1);
    }

    private void add(Bounds box) {
        Bounds clip = clips.get(clips.size() - 1);
        if (clip != null) {
            if (!box.intersects(clip)) {
                return;
            }
            box = intersect(box, clip);
        }
        if (!found) {
            left = box.x;
            top = box.y;
            right = box.right();
            bottom = box.bottom();
            found = true;
            return;
        }
        left = Math.min(left, box.x);
        top = Math.min(top, box.y);
        right = Math.max(right, box.right());
        bottom = Math.max(bottom, box.bottom());
    }

    private static Bounds intersect(Bounds a, Bounds b) {
        float l = Math.max(a.x, b.x);
        float t = Math.max(a.y, b.y);
        float r = Math.min(a.right(), b.right());
        float btm = Math.min(a.bottom(), b.bottom());
        return Bounds.fromLTRB(l, t, Math.max(l, r), Math.max(t, btm));
    }

    /** The box of a path's points and control points (arcs by their ellipse's box), or null. */
    public static Bounds pathBounds(PaintFactory path, float grow) {
        float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (Subpath subpath : path.subpaths) {
            for (PathBase segment : subpath.segments) {
                if (segment instanceof PolylinePath) {
                    LongList points = ((PolylinePath) segment).points;
                    for (int i = 0; i < points.size; i++) {
                        include(box, points.get(i));
                    }
                } else if (segment instanceof CubicCurve) {
                    CubicCurve c = (CubicCurve) segment;
                    include(box, c.p0);
                    include(box, c.p1);
                    include(box, c.p2);
                    include(box, c.p3);
                } else if (segment instanceof ArcSegment) {
                    for (CubicCurve c : ((ArcSegment) segment).toCurves()) {
                        include(box, c.p0);
                        include(box, c.p1);
                        include(box, c.p2);
                        include(box, c.p3);
                    }
                } else {
                    include(box, segment.getStartPoint());
                    include(box, segment.getEndPoint());
                }
            }
        }
        if (box[0] > box[2]) {
            return null;
        }
        return Bounds.fromLTRB(box[0] - grow, box[1] - grow, box[2] + grow, box[3] + grow);
    }

    private static void include(float[] box, long point) {
        float x = Float.intBitsToFloat((int) point);
        float y = Float.intBitsToFloat((int) (point >>> 32));
        box[0] = Math.min(box[0], x);
        box[1] = Math.min(box[1], y);
        box[2] = Math.max(box[2], x);
        box[3] = Math.max(box[3], y);
    }
}
