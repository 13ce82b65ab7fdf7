package app.document;

/**
 * The direction a run's format lays its text in (LineBreaker2 copies a non-default direction of a
 * chain's first item to the other items). Two directions are equal when their codes are;
 * DEFAULT (code 0) is the direction a format has when it sets none.
 */
public final class LayoutDirection {
    public static final LayoutDirection DEFAULT = new LayoutDirection(0);

    public final int code;

    public LayoutDirection(int code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LayoutDirection && ((LayoutDirection) obj).code == this.code;
    }

    @Override
    public int hashCode() {
        return this.code;
    }
}
