package app.document;

/**
 * Lays out a line of a block without cutting it round floats (LineBreaker3 uses it for lines that
 * are not fitted into free segments, and LineFitter2 as its engine for a line already given its
 * segment): the line's children follow one another through a LayoutContext2 from the given start.
 */
public final class FloatLayout {
    /** The budget meaning "no limit", as LayoutContext2 reads it. */
    private static final int NO_LIMIT = 1073741823;

    public LayoutContext2 context = new LayoutContext2();

    /**
     * Places the line's children one after another. A start of Integer.MIN_VALUE keeps them where
     * the layout puts them (from 0); any other start moves every placed child on by that amount.
     * True when the content fits; nothing is cut, since the line's room was chosen before.
     */
    public final boolean layout(Container4 line, int start) {
        boolean fits = this.context.layout(line, NO_LIMIT, true, false);
        if (start != Integer.MIN_VALUE && start != 0) {
            for (Edge child = line.firstChild; child != null; child = child == line.lastChild ? null : child.next) {
                child.start += start;
            }
        }
        return fits;
    }
}
