package chart.render.plot;

import app.render.Bounds;
import chart.render.plot.util.ShapeGroup;
import chart.render.plot.util.Translation;

/**
 * One row of a chart's data table: a header row of category labels at one level, or a series
 * row with the series name in the key column and its value under each category.
 */
public class DataTableRow {
    public final DataTable table;
    /** The series of a series row; null for a header row. */
    public final Object series;
    public final String key;
    public final int index;
    public final boolean header;
    public String[] cells = new String[0];
    public float height;

    public DataTableRow(DataTable table, Object series, String key, int index, boolean header) {
        this.table = table;
        this.series = series;
        this.key = key;
        this.index = index;
        this.header = header;
    }

    /**
     * Fills the cells, one per category (last first when reversed), and takes the height of the
     * tallest once wrapped to its cell's width.
     */
    public final void layout(float contentWidth, AxisValue[] categories, boolean reversed) {
        int n = categories.length;
        cells = new String[n];
        float cellWidth = n == 0 ? contentWidth : contentWidth / n;
        float lineHeight = LabelMetrics.getLineHeight(table.axis.getTextStyle(), table.context);
        height = lineHeight;
        for (int i = 0; i < n; i++) {
            int c = reversed ? n - 1 - i : i;
            String text;
            if (header) {
                text = LabelMetrics.formatLabel(categories[c], table.axis.getFormat().type);
            } else if (series instanceof DataTable.SeriesValues) {
                text = ((DataTable.SeriesValues) series).textAt(c);
            } else {
                text = "";
            }
            cells[i] = text;
            float width = LabelMetrics.measureWidth(text, table.axis.getTextStyle(), table.context);
            int lines = cellWidth > 0f ? Math.max(1, (int) Math.ceil(width / cellWidth)) : 1;
            height = Math.max(height, lines * lineHeight);
        }
    }

    /** The row's shapes: the key in the key column, then each cell centred in its column. */
    public final ShapeGroup build(float contentWidth, float tableWidth) {
        ShapeGroup row = new ShapeGroup();
        float keyWidth = tableWidth - contentWidth;
        if (key != null) {
            row.add(place(new LabelShape(key, new Bounds(0f, 0f, keyWidth, height)), 0f));
        }
        int n = cells.length;
        float cellWidth = n == 0 ? 0f : contentWidth / n;
        for (int i = 0; i < n; i++) {
            float width = Math.min(cellWidth, LabelMetrics.measureWidth(cells[i], table.axis.getTextStyle(), table.context));
            LabelShape label = new LabelShape(cells[i], new Bounds(0f, 0f, width, height));
            row.add(place(label, keyWidth + i * cellWidth + (cellWidth - width) / 2f));
        }
        return row;
    }

    private static ShapeGroup place(LabelShape label, float x) {
        label.shape.transform = new Translation();
        label.shape.transform.setOffset(x, 0f);
        return label.shape;
    }
}
