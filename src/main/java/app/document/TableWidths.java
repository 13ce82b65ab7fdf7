package app.document;

/**
 * The tab stops of a paragraph as WrapOffset.compute reads them when it places the content after
 * an inline box: positions (ascending, in the line's units), the kind of each stop (kind 4 is a
 * stop that text never moves to, a bar tab), gaps (the third value of the result for the chosen
 * stop; compute makes it an empty array when unset) and defaultIndex, the stop text goes to when
 * set (-1: none). Nothing in the tree creates one yet; its sender fills these fields.
 */
public final class TableWidths {
    public int defaultIndex = -1;
    public int[] gaps;
    int[] positions = new int[0];
    int[] kinds = new int[0];

    public int[] getPositions() {
        return positions;
    }

    public int[] getKinds() {
        return kinds;
    }
}
