package app.document;

/**
 * How a container may be broken: a fixed container is not broken at all; otherwise limit is the
 * furthest offset a break may take.
 */
public final class BreakInfo {
    public final boolean isFixed;
    public final int limit;

    public BreakInfo(boolean isFixed, int limit) {
        this.isFixed = isFixed;
        this.limit = limit;
    }
}
