package app.document;

import app.render.MathUtils;
import app.render.NumberToString;

/**
 * Alpha replacement (a:alphaRepl): every pixel gets the given alpha, a fraction from 0 to 1.
 */
public final class AlphaRepl extends Effect {
    public double alpha;

    @Override
    public final boolean equals(Object other) {
        if (super.equals(other)) {
            return MathUtils.isEqual(((AlphaRepl) other).alpha, this.alpha);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.getKind() ^ NumberToString.hashOf(this.alpha);
    }

    @Override
    public final int getKind() {
        return 6;
    }
}
