package app.document;

import app.render.MathUtil;
import app.render.MathUtils;
import java.util.Objects;

/**
 * A glow around the shape (a:glow, effect type 5): a blurred colour of the given radius outside
 * the shape's edge.
 */
public final class GlowEffect extends AbstractValue implements Cloneable {
    /** The glow's radius in EMU. */
    public double radius;
    /** The glow's colour. */
    public FormulaPart effects;

    @Override
    public final int typeId() {
        return 5;
    }

    /** A copy holding its own angles and colour. */
    @Override
    public final AbstractValue copy() {
        GlowEffect copy;
        try {
            copy = (GlowEffect) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.effects = effects == null ? null : effects.copy();
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        GlowEffect other = (GlowEffect) obj;
        return MathUtils.nearlyEqual(other.radius, radius) && MathUtil.safeEquals(other.effects, effects);
    }

    @Override
    public final int hashCode() {
        return typeId() ^ Objects.hash(radius, effects);
    }
}
