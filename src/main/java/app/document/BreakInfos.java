package app.document;

/**
 * Works out how a run's line box may be broken (BreakResolver): a break falls between two of its
 * child boxes, so a box with fewer than two children is fixed, and the furthest offset a break may
 * take is the start of its last child (a break there still leaves that child for the next line).
 */
public final class BreakInfos {
    private BreakInfos() {
    }

    public static BreakInfo compute(Container2 container) {
        Edge first = container.firstChild;
        Edge last = container.lastChild;
        if (first == null || first == last) {
            return new BreakInfo(true, 0);
        }
        return new BreakInfo(false, last.start);
    }
}
