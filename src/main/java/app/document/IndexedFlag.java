/*
 * Mutable pair of an integer index and an enabled flag.
 */
package app.document;

public final class IndexedFlag {

    public int index;
    public boolean enabled;

    public IndexedFlag(int idx, boolean sel) {
        this.index = idx;
        this.enabled = sel;
    }

}
