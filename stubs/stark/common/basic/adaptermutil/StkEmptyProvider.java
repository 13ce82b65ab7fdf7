// Stand-in for the maker's app framework stark.common.basic: binds placeholder entries of a
// StkProviderMultiAdapter as blank rows as wide as the grid.
package stark.common.basic.adaptermutil;

/** A placeholder is a blank view of the given height in dp, spanning the whole grid row. */
public class StkEmptyProvider<T> extends StkSingleSpanProvider<T> {

    public StkEmptyProvider(int heightDp) {
        super(heightDp);
    }

    @Override
    public int getItemViewType() {
        return -2;
    }
}
