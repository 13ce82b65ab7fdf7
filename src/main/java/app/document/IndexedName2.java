/*
 * Pairs a non-negative index with a non-null name; the index is checked first, so a negative index
 * with a null value throws IllegalArgumentException.
 */
package app.document;

public final class IndexedName2 {
    public int index;
    public String name;

    public IndexedName2(int index, String value) {
        if (index < 0) throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        this.index = index;
        if (value == null) throw new NullPointerException("value");
        name = value;
    }
}
