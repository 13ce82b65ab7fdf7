package app.document;

import app.render.MathUtil;
import app.render.MathUtils;
import java.util.Objects;

/**
 * A preset shadow (a:prstShdw, effect type 2).
 */
public final class PresetShadowEffect extends AbstractValue implements Cloneable {
    /** The preset shadow (an index into BlendMode.PRESETS, ST_PresetShadowVal). */
    public int preset;
    /** Distance from the shape in EMU, and the direction the shadow is cast in. */
    public double distance;
    public Angle direction = new Angle();
    /** The shadow's colour. */
    public FormulaPart effects;

    @Override
    public final int typeId() {
        return 2;
    }

    /** A copy holding its own angles and colour. */
    @Override
    public final AbstractValue copy() {
        PresetShadowEffect copy;
        try {
            copy = (PresetShadowEffect) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.direction = direction.copy();
        copy.effects = effects == null ? null : effects.copy();
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        PresetShadowEffect other = (PresetShadowEffect) obj;
        return preset == other.preset && MathUtils.nearlyEqual(other.distance, distance)
                && MathUtil.safeEquals(other.direction, direction) && MathUtil.safeEquals(other.effects, effects);
    }

    @Override
    public final int hashCode() {
        return typeId() ^ Objects.hash(preset, distance, direction, effects);
    }
}
