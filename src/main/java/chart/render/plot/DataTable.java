package chart.render.plot;

import java.util.ArrayList;

import app.render.Bounds;
import app.render.Geometry;
import chart.render.plot.util.ShapeGroup;

/**
 * The data table drawn under a chart: a key column with the series names, then one column per
 * category. Header rows hold the category labels, one row per level; series rows hold each
 * series' values. Floating tables are laid out apart from the plot's insets.
 */
public class DataTable {
    /** A series that can give the text of its value for a category. */
    public interface SeriesValues {
        String name();

        String textAt(int category);
    }

    /** The key column: 0 no key column, 1 series names, 2 only the key column (no categories beside it). */
    public static final class KeyInfo {
        public int mode = 1;
        public float width;
        /** The key column's width and one row's height, packed. */
        public long size;
        public float margin;
    }

    public final PlotData data;
    public final Axis axis;
    public final RenderContext context;
    public final Bounds bounds;
    public final boolean initialized;
    public final KeyInfo keyInfo = new KeyInfo();
    public boolean floating;
    public float width;
    public float contentWidth;
    public float rowGap;
    public float headerHeight;
    public float height;
    public final ArrayList<DataTableRow> headerRows = new ArrayList<>();
    public final ArrayList<DataTableRow> seriesRows = new ArrayList<>();
    public LineStyle gridStyle = new LineStyle();

    public DataTable(PlotData data, Axis axis, RenderContext context, Bounds bounds, boolean initialized) {
        this.data = data;
        this.axis = axis;
        this.context = context;
        this.bounds = bounds;
        this.initialized = initialized;
        TextStyle style = axis.getTextStyle();
        float lineHeight = LabelMetrics.getLineHeight(style, context);
        this.rowGap = lineHeight / 2f;
        float gap = LabelMetrics.getTextHeight(style, context) / 2f;
        float keyWidth = 0f;
        for (int i = 0; i < data.series.size(); i++) {
            Object series = data.series.get(i);
            String name = series instanceof SeriesValues ? ((SeriesValues) series).name() : String.valueOf(series);
            keyWidth = Math.max(keyWidth, LabelMetrics.measureWidth(name, style, context));
            seriesRows.add(new DataTableRow(this, series, name, i, false));
        }
        keyInfo.margin = gap;
        keyInfo.width = seriesRows.isEmpty() ? 0f : keyWidth + 2f * gap;
        keyInfo.size = Geometry.pack(keyInfo.width, lineHeight);
        this.width = bounds.width;
    }

    /** The width left for the category columns between the given insets, beside the key column. */
    public final float computeContentWidth(float left, float right) {
        return Math.max(0f, bounds.width - left - right - keyInfo.width);
    }

    /** The categories that make the columns: the axis categories, or its major values on a value or date axis. */
    public final AxisValue[] getCategories() {
        AxisScale scale = axis.getScale();
        return scale.values.length > 0 ? scale.values : scale.getMajorValues();
    }

    /** The vertical lines between the columns of one row (or of the header block), from its top to height. */
    public final void drawGrid(float contentWidth, float rowHeight, int rowIndex, ShapeGroup group) {
        int n = getCategories().length;
        float keyWidth = width - contentWidth;
        for (int i = 0; i <= n; i++) {
            float x = keyWidth + (n == 0 ? 0f : i * contentWidth / n);
            group.add(new LineShape(Geometry.pack(x, 0f), Geometry.pack(x, rowHeight), gridStyle));
        }
    }

    /**
     * The border of a cell box: its top edge for every row after the first and, when the given
     * flags are set, its left (left != 0) and bottom (bottom != 0) edges.
     */
    public final void drawBorder(Bounds box, int rowIndex, int left, int bottom, ShapeGroup group) {
        float right = box.x + box.width;
        float lower = box.y + box.height;
        if (rowIndex > 0) {
            group.add(new LineShape(Geometry.pack(box.x, box.y), Geometry.pack(right, box.y), gridStyle));
        }
        if (left != 0) {
            group.add(new LineShape(Geometry.pack(box.x, box.y), Geometry.pack(box.x, lower), gridStyle));
        }
        if (bottom != 0) {
            group.add(new LineShape(Geometry.pack(box.x, lower), Geometry.pack(right, lower), gridStyle));
        }
    }
}
