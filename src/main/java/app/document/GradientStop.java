package app.document;

/**
 * One stop of a DrawingML gradient (a:gs): its position along the gradient (0 to 1) and its
 * colour, a FormulaPart whose transforms (alpha ramps among them) the stop carries.
 * app.render.GradientStop is the rendered stop (a resolved colour at a float position).
 */
public final class GradientStop {
    public double position;
    public FormulaPart color;

    public GradientStop(double position, FormulaPart color) {
        this.position = position;
        this.color = color;
    }

    public final FormulaPart getColor() {
        return this.color;
    }

    /** A stop at the same position with a copy of the colour. */
    public final GradientStop copy() {
        return new GradientStop(this.position, this.color == null ? null : this.color.copy());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GradientStop)) {
            return false;
        }
        GradientStop other = (GradientStop) obj;
        return other.position == this.position
                && (this.color == null ? other.color == null : this.color.equals(other.color));
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.position) ^ (this.color == null ? 0 : this.color.hashCode());
    }
}
