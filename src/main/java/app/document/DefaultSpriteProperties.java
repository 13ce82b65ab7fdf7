package app.document;

/**
 * The attributes of a sprite that has no content of its own (RenderContext.getAttributes makes it
 * on first use): ShapeBase's accessors over the sprite's property table, with shape type -1, the
 * "no shape" type RenderContext.isNone tests for.
 */
public final class DefaultSpriteProperties extends ShapeBase {
    public DefaultSpriteProperties(RenderContext sprite) {
        this.sprite = sprite;
    }

    @Override
    public int getShapeType() {
        return -1;
    }

    /** The sprite's lock, property 945 (RenderContext.setLocked). */
    @Override
    public boolean isLocked() {
        return sprite.isLocked();
    }

    /**
     * ShapeBase leaves this to its subclasses. A sprite without content has no shape to be active;
     * nothing in the tree asks it yet.
     */
    @Override
    public boolean isActive() {
        return false;
    }
}
