package app.document;

/**
 * What a shape's render context tells of the shape's owner (ShapeBase.getOwnerInfo hands on
 * sprite.getOwnerInfo()). No caller reads a member of it, and nothing in the tree creates one yet.
 */
public final class OwnerInfo {
}
