package app.document;

import app.render.MathUtils;
import app.render.NumberToString;

/**
 * Fixed alpha modulation (a:alphaModFix): every pixel's alpha is multiplied by the amount (1 keeps it).
 */
public final class AlphaModFix extends Effect {
    public double amount;

    @Override
    public final boolean equals(Object other) {
        if (super.equals(other)) {
            return MathUtils.isEqual(((AlphaModFix) other).amount, this.amount);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.getKind() ^ NumberToString.hashOf(this.amount);
    }

    @Override
    public final int getKind() {
        return 5;
    }
}
