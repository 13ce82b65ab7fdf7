/*
 * Value object that holds a blur effect's settings as a LineStyle2, created disabled. copy clones
 * the object and deep-copies the settings. Equality combines the base check with the settings, and
 * hashing mixes type id 4 with the settings' hash.
 */
package app.document;

import app.render.MathUtil;

public final class BlurEffect2 extends AbstractValue implements Cloneable {
    public LineStyle2 settings;

    public BlurEffect2() {
        this.settings = new LineStyle2();
        this.settings.enabled = false;
    }

    @Override
    public final AbstractValue copy() {
        try {
            BlurEffect2 blurEffect2 = (BlurEffect2) clone();
            Effect effect = this.settings;
            if (effect != null) {
                // Without this copy, the clone would share its settings object with the original.
                blurEffect2.settings = (LineStyle2) effect.copy();
            }
            return blurEffect2;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        return MathUtil.safeEquals(((BlurEffect2) obj).settings, settings);
    }

    @Override
    public final int hashCode() {
        return typeId() ^ settings.hashCode();
    }

    @Override
    public final int typeId() {
        return 4;
    }
}
