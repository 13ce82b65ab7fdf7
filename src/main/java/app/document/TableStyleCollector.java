package app.document;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the conditional formatting of table styles (w:tblStylePr) into direct formatting, for the
 * save formats that keep none (OoxmlSaveVisitor option 1). While a table is visited (lastTable;
 * a nested table is collected at its own end, so its cells are skipped within the outer one),
 * every cell is noted with the conditional parts of its table's style that apply to it;
 * complete() then gives each noted cell, its paragraphs and their runs (and each row, from the
 * parts that cover whole rows) the properties of those parts that they do not set themselves.
 * <p>
 * Conditions are numbered as the RTF table style keywords (RtfTableProperties.
 * tableConditionalFormat): 0 whole table, 1 first row, 2 first column, 3 last row, 4 last column,
 * 5 and 7 odd and even row bands, 6 and 8 odd and even column bands, 9-12 the top left, top right,
 * bottom left and bottom right cells. Which of them apply follows the table's look (row key 4140
 * as IntCodec keeps it: 0x20 first row, 0x40 last row, 0x80 first column, 0x100 last column,
 * 0x200 row bands, 0x400 column bands); bands count one row or column each and skip the first
 * and last row or column when those have their own part. Later parts win, in the order whole
 * table, column bands, row bands, first row, last row, first column, last column, corners.
 */
public final class TableStyleCollector extends DocumentVisitor {

    /** The conditions from the weakest to the strongest. */
    private static final int[] ORDER = {0, 6, 8, 5, 7, 1, 3, 2, 4, 9, 10, 11, 12};

    /** The table being visited; only its own cells are collected. */
    public Pass2 lastTable;

    private final ArrayList<CellNode> cells = new ArrayList<>();
    private final ArrayList<ArrayList<ConditionalStyle>> parts = new ArrayList<>();

    @Override
    public int visitCellStart(CellNode cell) {
        ParagraphState row = cell.getParentCell();
        Pass2 table = row != null ? row.getOwnerSection() : null;
        if (table == null || table != this.lastTable) {
            return CONTINUE;
        }
        ComputedStyle2 style = table.getStyle();
        if (!(style instanceof TableStyle) || ((TableStyle) style).conditionalStyles.isEmpty()) {
            return CONTINUE;
        }

        boolean[] applies = conditionsFor(row.props.getTableLook(), cell.getIndex(), table.getRows().getCount(),
                cell.getParentIndex(), row.getCells().getCount());
        ArrayList<ConditionalStyle> found = new ArrayList<>();
        for (int condition : ORDER) {
            if (!applies[condition]) {
                continue;
            }
            for (ConditionalStyle part : ((TableStyle) style).conditionalStyles) {
                if (part.type == condition) {
                    found.add(part);
                }
            }
        }
        if (!found.isEmpty()) {
            this.cells.add(cell);
            this.parts.add(found);
        }
        return CONTINUE;
    }

    /** Gives the collected cells, rows, paragraphs and runs their parts' properties. */
    public void complete() {
        for (int i = 0; i < this.cells.size(); i++) {
            CellNode cell = this.cells.get(i);
            ArrayList<ConditionalStyle> found = this.parts.get(i);

            LinkedHashMap<Integer, Object> cellValues = new LinkedHashMap<>();
            LinkedHashMap<Integer, Object> rowValues = new LinkedHashMap<>();
            LinkedHashMap<Integer, Object> paragraphValues = new LinkedHashMap<>();
            LinkedHashMap<Integer, Object> runValues = new LinkedHashMap<>();
            for (ConditionalStyle part : found) {
                collect(part.cellProperties, cellValues);
                if (coversRows(part.type)) {
                    collect(part.rowProperties, rowValues);
                }
                collect(part.paragraphFormat, paragraphValues);
                collect(part.runFormat, runValues);
            }

            applyMissing(cell.attributes, cellValues);
            if (cell.getParentIndex() == 0 && cell.getParentCell() != null) {
                applyMissing(cell.getParentCell().props, rowValues);
            }
            for (Node2 child = cell.firstChild; child != null; child = child.nextSibling) {
                if (!(child instanceof Paragraph)) {
                    continue;
                }
                Paragraph paragraph = (Paragraph) child;
                applyMissing(paragraph.paragraphProperties, paragraphValues);
                applyMissing(paragraph.runProperties, runValues);
                for (Node2 run = paragraph.firstChild; run != null; run = run.nextSibling) {
                    if (run instanceof Text2) {
                        applyMissing(((Text2) run).currentRun(), runValues);
                    }
                }
            }
        }
        this.cells.clear();
        this.parts.clear();
    }

    /** Which conditions apply to the cell at (row, column) of a table with that many rows and cells. */
    static boolean[] conditionsFor(int look, int row, int rowCount, int column, int columnCount) {
        boolean firstRow = (look & 0x20) != 0;
        boolean lastRow = (look & 0x40) != 0;
        boolean firstColumn = (look & 0x80) != 0;
        boolean lastColumn = (look & 0x100) != 0;
        boolean rowBands = (look & 0x200) != 0;
        boolean columnBands = (look & 0x400) != 0;

        boolean isFirstRow = firstRow && row == 0;
        boolean isLastRow = lastRow && row == rowCount - 1;
        boolean isFirstColumn = firstColumn && column == 0;
        boolean isLastColumn = lastColumn && column == columnCount - 1;

        boolean[] applies = new boolean[13];
        applies[0] = true;
        applies[1] = isFirstRow;
        applies[2] = isFirstColumn;
        applies[3] = isLastRow;
        applies[4] = isLastColumn;
        if (rowBands && !isFirstRow && !isLastRow) {
            int band = row - (firstRow ? 1 : 0);
            applies[band % 2 == 0 ? 5 : 7] = true;
        }
        if (columnBands && !isFirstColumn && !isLastColumn) {
            int band = column - (firstColumn ? 1 : 0);
            applies[band % 2 == 0 ? 6 : 8] = true;
        }
        applies[9] = isFirstRow && isFirstColumn;
        applies[10] = isFirstRow && isLastColumn;
        applies[11] = isLastRow && isFirstColumn;
        applies[12] = isLastRow && isLastColumn;
        return applies;
    }

    /** Whether a condition covers whole rows (so its row properties apply to the row). */
    private static boolean coversRows(int condition) {
        return condition == 0 || condition == 1 || condition == 3 || condition == 5 || condition == 7;
    }

    private static void collect(PropertyMap source, Map<Integer, Object> values) {
        if (source == null) {
            return;
        }
        for (int i = 0; i < source.getCount(); i++) {
            values.put(source.getKeyAt(i), source.getValueAt(i));
        }
    }

    private static void applyMissing(PropertyMap target, Map<Integer, Object> values) {
        if (target == null) {
            return;
        }
        for (Map.Entry<Integer, Object> entry : values.entrySet()) {
            if (!target.hasProperty(entry.getKey())) {
                target.setProperty(entry.getKey(), entry.getValue());
            }
        }
    }
}
