package app.document;

/**
 * An effect applied to a picture (a blip effect). Its kind is its position in the list of blip
 * effects: 0 alphaBiLevel, 1 alphaCeiling, 2 alphaFloor, 3 alphaInv, 4 alphaMod, 5 alphaModFix,
 * 6 alphaRepl, 7 biLevel, 8 blur, 9 clrChange, 10 clrRepl, 11 duotone, 12 fillOverlay,
 * 13 grayscl, 14 hsl, 15 lum, 16 tint.
 */
public abstract class Effect implements Cloneable {

    public abstract int getKind();

    /**
     * A copy that edits to this effect do not reach. Effects holding only plain values copy
     * member by member; those holding colours or other objects copy those too.
     */
    public Effect copy() {
        return (Effect) this.shallowCopy();
    }

    /**
     * A member-by-member copy that shares the objects this effect holds.
     */
    public Object shallowCopy() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Two effects are equal only when they are of the same class and kind; subclasses compare
     * their values after this.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }
        return ((Effect) obj).getKind() == this.getKind();
    }

    @Override
    public int hashCode() {
        return this.getKind();
    }
}
