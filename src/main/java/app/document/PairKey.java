package app.document;

/**
 * A key made of two ints in order, such as the classes of two neighbouring characters; equal when
 * both parts are equal.
 */
public final class PairKey {
    public final int first;
    public final int second;

    public PairKey(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PairKey)) {
            return false;
        }
        PairKey other = (PairKey) o;
        return first == other.first && second == other.second;
    }

    @Override
    public int hashCode() {
        return first * 31 + second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
