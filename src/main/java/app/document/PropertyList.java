package app.document;

/**
 * The Word table cell property set, the cell twin of IntCodec (the row set), Block (the paragraph
 * set) and DocProperties (the run set). A row keeps its cells' sets as an ItemList3 under row key
 * 5100. Keys as DocSprmHandler, SprmApplier and CellWriter use them: 3010 width in twips, 3020
 * preferred width (a BorderStyle2), 3030 vertical merge and 3040 horizontal merge (0 none, 1
 * first, 2 merged into the previous), 3050 text direction, 3060 vertical alignment, 3070-3100 the
 * cell margins, 3110-3160 the borders (PropertyMap.BORDER_KEYS), 3170 shading, 3180 wrap text
 * (false writes no-wrap), 3190 fit text, 3900 grid span (TextPropertyParser).
 */
public class PropertyList extends ItemSource implements StyleSource {

    /** The shared defaults every cell falls back to. */
    public static PropertyList instance;

    static {
        PropertyList defaults = new PropertyList();
        Integer zero = Integer.valueOf(0);
        defaults.setProperty(3010, zero);
        defaults.setProperty(3030, zero);
        defaults.setProperty(3040, zero);
        defaults.setProperty(3050, zero);
        defaults.setProperty(3060, zero);
        defaults.setProperty(3180, Boolean.TRUE);
        defaults.setProperty(3190, Boolean.FALSE);
        instance = defaults;
    }

    @Override
    public final PropertyMap getDocument() {
        return this == instance ? EMPTY : instance;
    }

    public final boolean has(int key) {
        return hasProperty(key);
    }

    public final void set(int key, Object value) {
        setProperty(key, value);
    }

    public final PropertyList duplicate() {
        return (PropertyList) copy();
    }

    /** The value in force for key: its own, else the default. */
    public final Object resolveProperty(int key) {
        return getInheritedValue(key);
    }

    /** The cell width in twips (key 3010). */
    public final void setWidth(int width) {
        setProperty(3010, Integer.valueOf(width));
    }

    /** The cell width in twips in force (key 3010; 0 by default). */
    public final int getCellWidth() {
        return ((Integer) getInheritedValue(3010)).intValue();
    }

    @Override
    public final Object resolveValue(int key) {
        return getInheritedValue(key);
    }

    @Override
    public final void setValueAt(int key, Object value) {
        setProperty(key, value);
    }

    @Override
    public final void clearAttributes() {
        clear();
    }
    /** The preferred width (key 3020); auto when the cell sets none. */
    public final BorderStyle2 getPreferredWidth() {
        Object width = getInheritedValue(3020);
        return width != null ? (BorderStyle2) width : BorderStyle2.DEFAULT;
    }

    // The borders in force (keys 3110 top, 3120 left, 3130 bottom, 3140 right, as CellNode maps
    // them to the row's 4050/4060/4070/4080) and the shading (3170).

    public final Border getTopBorder() {
        return (Border) getInheritedValue(3110);
    }

    public final Border getLeftBorder() {
        return (Border) getInheritedValue(3120);
    }

    public final Border getBottomBorder() {
        return (Border) getInheritedValue(3130);
    }

    public final Border getRightBorder() {
        return (Border) getInheritedValue(3140);
    }

    public final Shading getShading() {
        return (Shading) getInheritedValue(3170);
    }

    /** The horizontal merge in force (key 3040): 0 none, 1 first cell, 2 merged into the previous. */
    public final int getHorizontalMerge() {
        return ((Integer) getInheritedValue(3040)).intValue();
    }

    public final void setHorizontalMerge(int merge) {
        setProperty(3040, Integer.valueOf(merge));
    }

    /** The grid columns the cell covers (key 3900). */
    public final void setGridSpan(int span) {
        setProperty(3900, Integer.valueOf(span));
    }

    /** Marks the cell as merged into the cell before it (a cell that covers no grid column). */
    public final void markMerged() {
        setHorizontalMerge(2);
    }

    /** Whether the cell's own width (3010) or fixed preferred width (3020) is negative or above 31680. */
    public final boolean hasInvalidWidth() {
        Object width = getProperty(3010);
        if (width instanceof Integer && (((Integer) width).intValue() < 0 || ((Integer) width).intValue() > 31680)) {
            return true;
        }
        Object preferred = getProperty(3020);
        return preferred instanceof BorderStyle2 && ((BorderStyle2) preferred).isFixed()
                && (((BorderStyle2) preferred).value < 0 || ((BorderStyle2) preferred).value > 31680);
    }
}
