package app.render;

/**
 * Two objects under comparison, kept in a visited set so that comparing styles that refer to
 * each other ends. Pairs are equal when they hold the same two objects in the same order.
 */
public final class ComparedPair {
    public final Object first;
    public final Object second;

    public ComparedPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ComparedPair && ((ComparedPair) other).first == first && ((ComparedPair) other).second == second;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(first) * 31 + System.identityHashCode(second);
    }
}
