package app.document;

import app.render.Matrix2;
import app.render.MathUtil;

/**
 * The transforms of a group shape (Actor) between its child coordinate space and the space of
 * the group that owns it (XmlUtil.measureChain): the coordinate box (coordinate origin and
 * size) is mapped onto the group's box (left, top and the given size), then turned by the
 * group's rotation about the box's centre.
 */
public final class ActorTransforms {
    private ActorTransforms() {
    }

    /**
     * The transform from the group's child space to its owner's space for a group of the given
     * packed size (width in the low 32 bits); with inverse set, the transform back.
     */
    public static Matrix2 buildTransform(Actor group, long size, boolean inverse) {
        float width = Float.intBitsToFloat((int) size);
        float height = MathUtil.getY(size);
        int coordWidth = group.getCoordWidth();
        int coordHeight = group.getCoordHeight();
        // A group with no coordinate size of its own lays its children out one to one.
        float scaleX = coordWidth > 0 ? width / coordWidth : 1f;
        float scaleY = coordHeight > 0 ? height / coordHeight : 1f;
        Matrix2 transform = new Matrix2();
        transform.translate(-group.getCoordOriginX(), -group.getCoordOriginY(), 1);
        transform.scale(scaleX, scaleY, 1);
        transform.translate(-width / 2f, -height / 2f, 1);
        transform.rotate((float) group.getRotationAngle(), 1);
        transform.translate((float) group.getLeft() + width / 2f, (float) group.getTop() + height / 2f, 1);
        if (inverse) {
            transform.invert();
        }
        return transform;
    }

    /**
     * The group's size, packed, in the space of the outermost owner: its own width and height,
     * scaled by the owner's scale (the owner's measured size over its coordinate size) where the
     * owner chain has a measured size (ownerWidth and ownerHeight; 0 where there is no owner).
     */
    public static long measureSize(Actor group, float ownerWidth, float ownerHeight) {
        float width = (float) group.getWidth();
        float height = (float) group.getHeight();
        Object owner = group.getOwner();
        if (owner instanceof Actor && ownerWidth > 0f && ownerHeight > 0f) {
            Actor ownerGroup = (Actor) owner;
            if (ownerGroup.getCoordWidth() > 0) {
                width *= ownerWidth / ownerGroup.getCoordWidth();
            }
            if (ownerGroup.getCoordHeight() > 0) {
                height *= ownerHeight / ownerGroup.getCoordHeight();
            }
        }
        return MathUtil.packSize(width, height);
    }
}
