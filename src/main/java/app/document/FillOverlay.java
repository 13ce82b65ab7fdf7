package app.document;

import java.util.Objects;

/**
 * The fillOverlay blip effect (kind 12): a fill blended over the picture with a blend mode.
 */
public final class FillOverlay extends Effect {
    public int blendMode;
    public AbstractShape fill;

    @Override
    public final int getKind() {
        return 12;
    }

    /**
     * The copy has its own fill.
     */
    @Override
    public final Effect copy() {
        FillOverlay copy = (FillOverlay) this.shallowCopy();
        if (this.fill != null) {
            copy.fill = (AbstractShape) this.fill.copy();
        }
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        FillOverlay other = (FillOverlay) obj;
        return other.blendMode == this.blendMode && Objects.equals(other.fill, this.fill);
    }

    @Override
    public final int hashCode() {
        return this.getKind() ^ this.blendMode ^ (this.fill != null ? this.fill.hashCode() : 0);
    }
}
