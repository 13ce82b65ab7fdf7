package app.document;

/**
 * A mail-merge region as a document walk sees it. While a region merges its records it is
 * registered in the walk's pending visitors: the walk asks it how to treat each field it meets
 * (acceptNode), tells it of visited slots by phase (onNodeVisited) and lets it merge the regions
 * nested in it (mergeRegions).
 */
public interface MergeVisitor {

    void mergeRegions(int stage);

    StepResult acceptNode(FieldState field, boolean nested);

    void onNodeVisited(SlotNode slot, int phase);
}
