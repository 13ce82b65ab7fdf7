package app.document;

/**
 * The tint blip effect (kind 16): moves the colours toward the given hue by the given amount.
 */
public final class Tint extends Effect {
    public double amount;
    public double hue;

    @Override
    public final int getKind() {
        return 16;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        Tint other = (Tint) obj;
        return Double.compare(other.amount, this.amount) == 0 && Double.compare(other.hue, this.hue) == 0;
    }

    @Override
    public final int hashCode() {
        return this.getKind() ^ Double.hashCode(this.amount) ^ Double.hashCode(this.hue);
    }
}
