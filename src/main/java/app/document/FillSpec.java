package app.document;

/**
 * How a table part is filled: the fill kind (0 none, 1 solid, 2 pattern, 12 tint) and, for a
 * tint, how much of the colour shows.
 */
public final class FillSpec {
    public final int kind;
    public final Percent amount;

    public FillSpec(int kind) {
        this(kind, null);
    }

    public FillSpec(int kind, Percent amount) {
        this.kind = kind;
        this.amount = amount;
    }

    public final int getKind() {
        return this.kind;
    }

    public final Percent getAmount() {
        return this.amount;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FillSpec)) {
            return false;
        }
        FillSpec other = (FillSpec) obj;
        return other.kind == this.kind && (other.amount == null ? this.amount == null : other.amount.equals(this.amount));
    }

    @Override
    public int hashCode() {
        return this.kind * 31 + (this.amount == null ? 0 : this.amount.hashCode());
    }
}
