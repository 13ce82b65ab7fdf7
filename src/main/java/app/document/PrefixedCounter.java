package app.document;

public final class PrefixedCounter extends PointPosition {

    public PrefixedCounter(DataModelQuery treeBrowser, DataPoint numberingSuffixNode, GridState numberedNode) {
        super(treeBrowser, numberingSuffixNode, numberedNode);
    }

    @Override
    public final int evaluate() {
        // The child count is the position computed with true.
        return getPosition(true);
    }

}
