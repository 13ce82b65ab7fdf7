package app.render;

/**
 * A shape clip laid over a drawn box: the box itself (kind 0), the box with rounded corners of
 * radiusX by radiusY (kind 1) or the ellipse inscribed in the box (kind 2). SmartArtRenderer sets
 * one as a Builder's clip for a shape whose state holds a ClipShape.
 */
public class ClipSpec extends PaintFactory {
    public final Bounds box;
    public final int kind;
    public final float radiusX;
    public final float radiusY;

    public ClipSpec(Bounds box, int kind, float radiusX, float radiusY) {
        this.box = box;
        this.kind = kind;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        Subpath outline;
        if (kind == 2) {
            outline = new Subpath();
            outline.addArc(new ArcSegment(box, 0.0, 360.0));
        } else if (kind == 1 && radiusX > 0.0f && radiusY > 0.0f) {
            outline = roundedRect(box, Math.min(radiusX, box.width / 2.0f), Math.min(radiusY, box.height / 2.0f));
        } else {
            outline = Subpath.fromRect(box);
        }
        outline.closed = true;
        subpaths.add(outline);
    }

    /** The box's outline with a quarter-ellipse of rx by ry at each corner, clockwise from top left. */
    private static Subpath roundedRect(Bounds box, float rx, float ry) {
        float right = box.x + box.width;
        float bottom = box.y + box.height;
        ArcSegment[] corners = {
            new ArcSegment(new Bounds(box.x, box.y, rx * 2.0f, ry * 2.0f), 180.0, 90.0),
            new ArcSegment(new Bounds(right - rx * 2.0f, box.y, rx * 2.0f, ry * 2.0f), 270.0, 90.0),
            new ArcSegment(new Bounds(right - rx * 2.0f, bottom - ry * 2.0f, rx * 2.0f, ry * 2.0f), 0.0, 90.0),
            new ArcSegment(new Bounds(box.x, bottom - ry * 2.0f, rx * 2.0f, ry * 2.0f), 90.0, 90.0),
        };
        Subpath outline = new Subpath();
        for (int i = 0; i < corners.length; i++) {
            outline.addArc(corners[i]);
            long next = corners[(i + 1) % corners.length].getStartPoint();
            outline.addLine(corners[i].getEndPoint(), next);
        }
        return outline;
    }
}
