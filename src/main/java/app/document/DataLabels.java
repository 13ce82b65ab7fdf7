package app.document;

import java.util.TreeMap;

/**
 * The data labels of a chart group or series (c:dLbls): the properties every label inherits and
 * the labels of single points by point index.
 */
public final class DataLabels {

    /** The label part slots: showBubbleSize, showCatName, showLegendKey, showPercent, showSerName, showVal. */
    public static final int[] allLabelTypes = {7, 8, 9, 10, 11, 12};

    /** Point labels by point index. */
    public static final class LabelMap extends TreeMap<Integer, DataLabel> {
        public final void set(int index, DataLabel label) {
            put(index, label);
        }
    }

    /** Walks the point labels of a collection in point-index order (XmlUtil.writeDataLabels). */
    public static final class LabelIterator {
        private final java.util.Iterator<DataLabel> labels;

        public LabelIterator(DataLabels owner) {
            this.labels = owner.pointsByIndex.values().iterator();
        }

        public boolean hasNext() {
            return labels.hasNext();
        }

        public DataLabel next() {
            return labels.next();
        }
    }

    public Chart chart;

    /** The series the labels belong to; null for a chart group's labels. */
    public ChartSeries series;

    public LabelProperties properties = new LabelProperties(null);

    public LabelMap pointsByIndex = new LabelMap();

    public DataLabels(Chart chart, ChartSeries series) {
        this.chart = chart;
        this.series = series;
    }

    /** The label of the point, added (inheriting this collection's properties) when it has none. */
    public final DataLabel getLabel(int index) {
        DataLabel label = pointsByIndex.get(index);
        if (label == null) {
            label = new DataLabel(properties, chart);
            label.setIndex(index);
            pointsByIndex.set(index, label);
        }
        return label;
    }

    public final boolean isShowCellRange() {
        return Boolean.TRUE.equals(properties.getValue(14));
    }

    /** A copy with its own properties and labels; the copied labels inherit from the copy. */
    public final DataLabels copy() {
        DataLabels copy = new DataLabels(chart, series);
        copy.properties = properties.copy();
        for (DataLabel label : pointsByIndex.values()) {
            DataLabel labelCopy = label.copy();
            if (labelCopy.properties.store.parent != null) {
                labelCopy.properties.store.parent = new LabelProperties.Parent(copy.properties);
            }
            copy.pointsByIndex.set(labelCopy.getIndex(), labelCopy);
        }
        return copy;
    }
}
