package app.document;

import app.render.Color2;

/**
 * Solid fill (a:solidFill, type 5): the shape, line or text is painted in one colour. The colour
 * is a FormulaPart, so theme colours and their modifiers resolve against the drawing's theme.
 */
public final class ColorFill extends AbstractShape {
    public FormulaPart color;

    public ColorFill() {
    }

    public ColorFill(FormulaPart color) {
        this.color = color;
    }

    public final FormulaPart getColor() {
        return this.color;
    }

    @Override
    public final int getType2() {
        return 5;
    }

    /** A new solid fill with a copy of the colour. */
    @Override
    public final AbstractShape getParent() {
        return new ColorFill(this.color == null ? null : this.color.copy());
    }

    /** The colour as a clear pattern over that background, or null without a colour. */
    @Override
    public final Shading createShading(TargetInfo target) {
        Color2 resolved = createView(target);
        if (resolved.isEmpty()) {
            return null;
        }
        return new Shading(0, Color2.EMPTY, resolved);
    }

    /** The colour resolved against the target's theme; the empty colour without one. */
    @Override
    public final Color2 createView(TargetInfo target) {
        return resolveColor(this.color, target);
    }

    /** The fill colour is the primary format, as setColor and setScale see it. */
    @Override
    public final FormulaPart getLineFormat() {
        return this.color;
    }

    @Override
    public final void onSetFill(FormulaPart format) {
        this.color = format;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        FormulaPart other = ((ColorFill) obj).color;
        return this.color == null ? other == null : this.color.equals(other);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ (this.color == null ? 0 : this.color.hashCode());
    }
}
