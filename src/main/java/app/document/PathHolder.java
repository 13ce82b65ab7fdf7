package app.document;

import app.render.Bounds;
import app.render.MathUtil;

/**
 * Places the text of a drawn shape (ShapeFactory): the text rectangle of the shape's geometry,
 * evaluated for the size of its box, laid into that box and turned with it about the box's
 * centre. Every position maps to this one place, as with Anchor.
 */
public final class PathHolder extends PositionMapper {
    public final ShapeData shapes;
    public final ArcGeometry2 bounds;

    public PathHolder(ShapeData shapes, ArcGeometry2 bounds) {
        this.shapes = shapes;
        this.bounds = bounds;
    }

    @Override
    public ArcGeometry2 locateEnd(long position) {
        GuideList guides = shapes.properties;
        guides.initialize(bounds.width, bounds.height);
        guides.addGuides(guides.guides);
        Bounds text = shapes.getBounds();
        if (text.width == 0 && text.height == 0) {
            // No geometry text rectangle: the text takes the whole box.
            text = new Bounds(0, 0, (float) bounds.width, (float) bounds.height);
        }

        // The text rectangle's centre, turned about the box's centre by the box's rotation.
        double boxCenterX = bounds.offsetX + bounds.width / 2.0;
        double boxCenterY = bounds.offsetY + bounds.height / 2.0;
        double dx = bounds.offsetX + text.x + text.width / 2.0 - boxCenterX;
        double dy = bounds.offsetY + text.y + text.height / 2.0 - boxCenterY;
        double angle = bounds.rotation.toRadians();
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double centerX = boxCenterX + dx * cos - dy * sin;
        double centerY = boxCenterY + dx * sin + dy * cos;

        ArcGeometry2 frame = new ArcGeometry2();
        frame.width = text.width;
        frame.height = text.height;
        frame.setPosition((float) (centerX - text.width / 2.0), (float) (centerY - text.height / 2.0));
        frame.rotation = bounds.rotation.copy();
        return frame;
    }

    @Override
    public Vertex locate(long position) {
        ArcGeometry2 frame = locateEnd(position);
        return Vertex.fromPacked(MathUtil.packPoint((float) (frame.offsetX + frame.width / 2.0),
                (float) (frame.offsetY + frame.height / 2.0)), frame.rotation);
    }
}
