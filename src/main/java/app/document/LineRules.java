package app.document;

/**
 * Questions the line fitters (LineFitter3, LineBreaker3) ask about where a part stands in its line.
 */
public final class LineRules {
    private LineRules() {
    }

    /**
     * True when the part is the first thing its line shows: nothing but empty edges stands before it
     * in the line. A part outside the line (or with no line) does not start it.
     */
    public static boolean startsLine(Edge part, ContainerBox line) {
        if (part == null || line == null || part.getParent() != line) {
            return false;
        }
        for (Edge before = part.prev; before != null; before = before.prev) {
            if (!before.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the line may be pushed past the page bottom onto the next page: some line before it
     * in its box already holds content, so the box does not lose its only line. With skipEmpty the
     * empty lines before it are not counted as content.
     */
    public static boolean allowsOverflow(Container4 line, boolean skipEmpty) {
        for (Edge before = line.prev; before != null; before = before.prev) {
            if (!skipEmpty || !before.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
