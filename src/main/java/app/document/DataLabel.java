package app.document;

/** One point's data label (c:dLbl); its values fall back to its collection's. */
public final class DataLabel {
    public LabelProperties properties;

    public Chart chart;

    public DataLabel(LabelProperties parent, Chart chart) {
        this.properties = new LabelProperties(parent);
        this.chart = chart;
    }

    /** The point index (slot 3). */
    public final int getIndex() {
        Object index = properties.getLocal(3);
        return index != null ? (Integer) index : 0;
    }

    public final void setIndex(int index) {
        properties.set(3, index);
    }

    /** Not deleted (slot 1, which delete and dataLabelHidden set). */
    public final boolean isShown() {
        return !Boolean.TRUE.equals(properties.getValue(1));
    }

    /** Marked hidden for saving (slot 20, xForSave). */
    public final boolean isHidden() {
        return Boolean.TRUE.equals(properties.getValue(20));
    }

    /** The label's own number format (slot 5), or null. */
    public final NumberFormatOptions getSource() {
        return (NumberFormatOptions) properties.getLocal(5);
    }

    /** Whether the label shows its value-from-cells range (slot 14). */
    public final boolean isShowCellRange() {
        return Boolean.TRUE.equals(properties.getValue(14));
    }

    /** The label parts it shows (slots 7 to 12, inherited from its collection). */
    public final boolean showBubbleSize() {
        return Boolean.TRUE.equals(properties.getValue(7));
    }

    public final boolean showCategoryName() {
        return Boolean.TRUE.equals(properties.getValue(8));
    }

    public final boolean showLegendKey() {
        return Boolean.TRUE.equals(properties.getValue(9));
    }

    public final boolean showPercentage() {
        return Boolean.TRUE.equals(properties.getValue(10));
    }

    public final boolean showSeriesName() {
        return Boolean.TRUE.equals(properties.getValue(11));
    }

    public final boolean showValue() {
        return Boolean.TRUE.equals(properties.getValue(12));
    }

    /** Whether the label sets any of the label parts (DataLabels.allLabelTypes) itself. */
    public final boolean isCustomized() {
        for (int type : DataLabels.allLabelTypes) {
            if (properties.getLocal(type) != null) {
                return true;
            }
        }
        return false;
    }

    public final DataLabel copy() {
        DataLabel copy = new DataLabel(null, chart);
        copy.properties = properties.copy();
        return copy;
    }

    /** The label's manual position (slot 4, its c:layout's c:manualLayout), or null when it has none. */
    public final DimensionSet getCustomLayout() {
        return (DimensionSet) properties.getValue(4);
    }
}
