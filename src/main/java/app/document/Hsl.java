package app.document;

/**
 * The hsl blip effect (kind 14): shifts the hue by an angle and the saturation and luminance by
 * the given fractions.
 */
public final class Hsl extends Effect {
    public Angle hue = new Angle();
    public double saturation;
    public double luminance;

    @Override
    public final int getKind() {
        return 14;
    }

    /**
     * The copy has its own hue angle.
     */
    @Override
    public final Effect copy() {
        Hsl copy = (Hsl) this.shallowCopy();
        if (this.hue != null) {
            copy.hue = this.hue.copy();
        }
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        Hsl other = (Hsl) obj;
        boolean sameHue = this.hue == null ? other.hue == null : other.hue != null && this.hue.isEqualTo(other.hue);
        return sameHue
                && Double.compare(other.saturation, this.saturation) == 0
                && Double.compare(other.luminance, this.luminance) == 0;
    }

    @Override
    public final int hashCode() {
        int hash = this.getKind() ^ Double.hashCode(this.saturation) ^ Double.hashCode(this.luminance);
        return this.hue != null ? hash ^ this.hue.hashCode() : hash;
    }
}
