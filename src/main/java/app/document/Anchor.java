package app.document;

import app.render.MathUtil;

/**
 * The fixed anchor of a drawn line or connector (ShapeFactory): the centre of its box, packed as
 * two floats, and the angle the line runs at. Every position maps to this one place.
 */
public final class Anchor extends PositionMapper {
    public final long center;
    public final Angle angle;

    public Anchor(long center, Angle angle) {
        this.center = center;
        this.angle = angle;
    }

    /** A frame of no extent at the centre, turned by the angle. */
    @Override
    public ArcGeometry2 locateEnd(long position) {
        ArcGeometry2 frame = new ArcGeometry2();
        frame.setPosition(Float.intBitsToFloat((int) center), MathUtil.highFloat(center));
        frame.rotation = angle.copy();
        return frame;
    }

    @Override
    public Vertex locate(long position) {
        return Vertex.fromPacked(center, angle);
    }
}
