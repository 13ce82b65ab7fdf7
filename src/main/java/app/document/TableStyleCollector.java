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
 * Which parts apply to a cell, and in what order, is TableStyle.getConditionalParts; later parts
 * win.
 */
public final class TableStyleCollector extends DocumentVisitor {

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
        if (!(style instanceof TableStyle)) {
            return CONTINUE;
        }
        ArrayList<ConditionalStyle> found = ((TableStyle) style).getConditionalParts(cell);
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
