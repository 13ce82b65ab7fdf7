package app.document;

import app.render.MathUtils;
import app.render.NumberToString;

/**
 * Bi-level (black and white) effect: pixels whose luminance is below the threshold turn black,
 * the others white. The threshold is a fraction from 0 to 1.
 */
public final class BiLevel extends Effect {
    public double threshold;

    @Override
    public final boolean equals(Object other) {
        if (super.equals(other)) {
            return MathUtils.isEqual(((BiLevel) other).threshold, this.threshold);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.getKind() ^ NumberToString.hashOf(this.threshold);
    }

    @Override
    public final int getKind() {
        return 7;
    }
}
