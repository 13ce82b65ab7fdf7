package app.document;

import app.render.IndexedNodeMap;
import app.render.Settings;

/**
 * A chart legend (c:legend, cx:legend), PlotModel.legend. columnCount is the c:legendPos value in
 * ChartEnums.axPos numbering (b 1, l 2, r 3, t 4, tr 5); 0 is written as no legend. depth
 * (ChartEnums.legendPosition) and level (ChartEnums.labelAnchor) are the cx:legend pos and align
 * attributes, fontTable the overlay flag, tableInfo the manual layout, paraFormat the spPr shape
 * properties, numbering the txPr text properties, listOverrides the extensions and styleMap the
 * legend entries by index.
 */
public class SectionState implements Cloneable {
    public boolean fontTable;
    public int depth = 2;
    public int level = 1;
    public int columnCount = 3;
    public DimensionSet tableInfo;
    public DocProps paraFormat;
    public AxisModel numbering;
    public Settings<RunProperties2> listOverrides;

    public ItemCollection styleMap;

    @Deprecated
    public SectionState() {}

    public SectionState(final PlotModel owner_arg) {
        styleMap = new ItemCollection(owner_arg);
    }


    public final SeriesEntry getStyleAt(final int index_arg) {
        return styleMap.cache.get(index_arg);
    }

    public final DocProps getParaFormat() {
        // Created on first use, so this getter never returns null.
        if (paraFormat == null) paraFormat = new DocProps();
        return paraFormat;
    }

    public final AxisModel getNumbering() {
        if (numbering == null) numbering = new AxisModel();
        return numbering;
    }

    public final SectionState copyWith(final PlotModel newOwner_arg) {
        SectionState state;
        // clone() copies fields shallowly, so the mutable members below are replaced with copies.
        // The class implements Cloneable, so the exception is not expected.
        try { state = (SectionState) clone(); }
        catch (final CloneNotSupportedException cne) { throw new IllegalStateException(cne); }

        if (tableInfo != null) state.tableInfo = tableInfo.copy();
        if (paraFormat != null) state.paraFormat = paraFormat.copy();
        if (numbering != null) state.numbering = numbering.copy();

        ItemCollection styleMap = this.styleMap;
        // A state made with the deprecated no-argument constructor has no style map and cannot be
        // copied.
        if (styleMap == null) throw new NullPointerException();
        {
            // Entries are put into a new collection owned by newOwner_arg, so the copy never holds
            // this state's collection.
            final ItemCollection styles = new ItemCollection(newOwner_arg);
            if (styleMap.cache.size() != 0) for (final Object item : styleMap.cache.values()) {
                final SeriesEntry entry = (SeriesEntry) item;
                final SeriesEntry newStyle = new SeriesEntry();
                newStyle.index = entry.index;
                newStyle.deleted = entry.deleted;
                if (entry.textProperties != null) newStyle.textProperties = entry.textProperties.copy();
                newStyle.extensions = ItemHolder2.copyList(entry.extensions);
                newStyle.owner = newOwner_arg;
                styles.cache.put(newStyle.index, newStyle, true);
            }
            styleMap = styles;
        }
        state.styleMap = styleMap;

        if (listOverrides != null) state.listOverrides = ItemHolder2.copyList(listOverrides);

        return state;
    }
}
