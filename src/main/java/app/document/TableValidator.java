package app.document;

import java.util.IdentityHashMap;

/**
 * The table checks of one save (OoxmlSaveVisitor.tableState): what the target format allows, the
 * warnings about tables, the rows whose conditional style borders were copied in (their keys
 * 5016-5019 are removed again once the save is done) and the tables whose cell widths no longer
 * fit their grid. Such a table's grid is rebuilt from its rows' cell widths by updateLayout.
 * <p>
 * The flags follow the target format: the Word binary formats hold at most 63 cells a row and
 * keep each cell's width rather than a grid, so their cells must have valid widths; the Office
 * Open XML formats give a cell without a preferred width an explicit auto one.
 */
public final class TableValidator {

    /** The largest measure Word keeps for a table, a row or a cell, in twips (22 inches). */
    private static final int MAX_MEASURE = 31680;

    /** Whether a row with more than 63 cells cannot be saved. */
    public boolean limitCells;

    /** Whether the cell widths of auto-fit tables must be valid and the grid follow them. */
    public boolean fixCellWidths;

    /** Whether a cell with no preferred width gets an auto one. */
    public boolean addDefaultWidths;

    /** The save this validator checks tables for. */
    public ExportRequest request;

    /** Rows that took conditional style values under keys 5016-5019 for this save. */
    public Collection2<ParagraphState> styledRows = new Collection2<ParagraphState>();

    private final IdentityHashMap<Pass2, Boolean> changedTables = new IdentityHashMap<Pass2, Boolean>();

    /** formatFlags: the save format's option flags (OoxmlSaveVisitor.saveFormat); the flags here follow the request's format. */
    public TableValidator(int formatFlags, ExportRequest request) {
        this.request = request;
        this.limitCells = request.isBinaryFormat();
        this.fixCellWidths = request.isBinaryFormat();
        this.addDefaultWidths = request.isOoxml();
    }

    /** Where the table warnings go: the saved document's warning callback, or null. */
    public BlockSource getWarnings() {
        return this.request.document != null ? this.request.document.warningCallback : null;
    }

    /** Reports a table problem the save mended. */
    public void warn(String message) {
        XmlUtil.reportFormatted(getWarnings(), 16777216, 0, message);
    }

    /**
     * Marks the table's layout as changed; true when it was not marked yet, so the caller
     * updates it once.
     */
    public boolean markLayoutChanged(Pass2 table) {
        return this.changedTables.put(table, Boolean.TRUE) == null;
    }

    /**
     * Rebuilds a changed table's grid from its rows' cell widths (Pass2.updateGrid). A table not
     * marked changed is left as it is.
     */
    public void updateLayout(Pass2 table) {
        if (this.changedTables.remove(table) == null || table.getFirstRow() == null) {
            return;
        }
        table.updateGrid();
    }

    /**
     * Keeps a cell measure (a margin, in twips) that the cell sets itself within what Word
     * allows: a negative one is dropped, so the default applies, and one above 22 inches is cut.
     */
    public static void normalizeWidth(PropertyList cell, int key) {
        Object value = cell.getProperty(key);
        if (!(value instanceof Integer)) {
            return;
        }
        int width = ((Integer) value).intValue();
        if (width < 0) {
            cell.removeProperty(key);
        }
        else if (width > MAX_MEASURE) {
            cell.setProperty(key, Integer.valueOf(MAX_MEASURE));
        }
    }

    /** Keeps a row value that the row sets itself between 0 and 31680. */
    public static void clampHeight(IntCodec row, int key) {
        Object value = row.getProperty(key);
        if (!(value instanceof Integer)) {
            return;
        }
        int height = ((Integer) value).intValue();
        if (height < 0 || height > MAX_MEASURE) {
            row.setProperty(key, Integer.valueOf(Math.max(0, Math.min(height, MAX_MEASURE))));
        }
    }
}
