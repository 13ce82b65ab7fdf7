/*
 * Evaluates to the count of nodes that the inherited resolveNodes lookup returns.
 */
package app.document;

public final class CountedGroup extends LayoutItem {

    public CountedGroup(DataModelQuery finder, DataPoint point, GridState transformer){
        super(finder, point, transformer);
    }

    @Override
    public final int evaluate(){
        return this.resolveNodes().size();
    }
}
