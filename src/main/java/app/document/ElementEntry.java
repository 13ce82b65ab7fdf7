package app.document;

/**
 * An entry of the element stack the block renderer reads: the open element, its computed style,
 * its position kind (2 = absolute) and its float flags; flags also holds the entry's outline level.
 */
public final class ElementEntry {
    public int flags;
    public HtmlElement element;
    public ComputedStyle style;
    public int position;
}
