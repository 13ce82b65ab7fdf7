/*
 * A StateBase carrying a string array. Its copy gets its own array with the same elements, so
 * replacing an entry in one does not change the other.
 */
package app.document;

public final class StringArrayNode extends StateBase
{
    public String[] values;
    
    @Override
    public final StateBase copy() {
        final StringArrayNode copy = (StringArrayNode)super.copy();
        if (this.values != null) {
            copy.values = new String[this.values.length];
            for (int i = 0; i < this.values.length; ++i) {
                copy.values[i] = this.values[i];
            }
        }
        return copy;
    }
}
