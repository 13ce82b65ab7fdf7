package app.document;

/**
 * A shape geometry operand: a plain value, or (flagged) the index of a formula or adjust value
 * whose result stands in its place.
 */
public final class FormulaValue {
    public final int value;
    public final boolean flagged;

    public FormulaValue(int value) {
        this(value, false);
    }

    public FormulaValue(int value, boolean flagged) {
        this.value = value;
        this.flagged = flagged;
    }

    public final boolean isFormula() {
        return this.flagged;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FormulaValue)) {
            return false;
        }
        FormulaValue other = (FormulaValue) obj;
        return other.value == this.value && other.flagged == this.flagged;
    }

    @Override
    public int hashCode() {
        return this.flagged ? ~this.value : this.value;
    }

    @Override
    public String toString() {
        return this.flagged ? "@" + this.value : Integer.toString(this.value);
    }
}
