/*
 * A numeric length with an integer unit code; copy returns a clone whose two primitive fields are
 * independent of the original.
 */
package app.document;

public final class LengthValue2 implements Cloneable {
    public int unit;
    public double value;

    public LengthValue2(double value, int unit) {
        this.value = value;
        this.unit = unit;
    }

    /**
     * The class implements Cloneable, so the catch only wraps the checked exception that clone
     * declares.
     */
    public final LengthValue2 copy() {
        try {
            return (LengthValue2) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
