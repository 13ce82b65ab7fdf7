package app.document;

/**
 * A list marker's item on a line (box type 11799): the indent width it takes, which LineBreaker2
 * adds to a line's width at the marker. Nothing in the tree creates it yet.
 */
public class MarkerNode extends BoxItem2 {
    public int indentWidth;

    public int getIndentWidth() {
        return indentWidth;
    }

    @Override
    public int getType() {
        return 11799;
    }
}
