package app.document;

import app.render.MathUtils;
import app.render.NumberToString;

/**
 * Alpha bi-level effect (a:alphaBiLevel): pixels whose alpha is below the threshold (a fraction from 0 to 1) become transparent, the others opaque.
 */
public final class AlphaBiLevel extends Effect {
    public double threshold;

    @Override
    public final boolean equals(Object other) {
        if (super.equals(other)) {
            return MathUtils.isEqual(((AlphaBiLevel) other).threshold, this.threshold);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.getKind() ^ NumberToString.hashOf(this.threshold);
    }

    @Override
    public final int getKind() {
        return 0;
    }
}
