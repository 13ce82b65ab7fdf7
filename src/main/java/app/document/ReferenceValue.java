package app.document;

import app.common.Holder;

/**
 * A formula argument that names table cells: ABOVE, LEFT, BELOW or RIGHT of the formula's cell,
 * or cells by address ("A1", "B2:C4", "bookmark A1:B3"). Functions that take references
 * (FunctionNode.isSplittable, the aggregates such as SUM) read the cells it covers.
 */
public final class ReferenceValue extends BoolValue {
    /** The cells, in reading order. */
    public final RunCollection cells;
    /** What the formula is evaluated in: its cell and table. */
    public final ParseContext context;
    /** True when the cells were named by address, false when by direction (ABOVE, LEFT, ...). */
    public final boolean named;

    public ReferenceValue(RunCollection cells, ParseContext context, boolean named) {
        this.cells = cells;
        this.context = context;
        this.named = named;
    }

    /**
     * Reads text as a cell address or range of the formula's table (or of a bookmark's table).
     * Returns the reference; an error value where the text names cells that cannot be used (not
     * in a table, an undefined bookmark, a range where one cell is wanted) or 0 for a bookmark
     * outside any table, as CellRangeFormula.resolveReference gives them; null when the text is
     * no cell reference.
     */
    public static BoolValue lookup(ParseContext context, String text, boolean allowRange, boolean named) {
        Holder<RunCollection> range = new Holder<>(null);
        BoolValue error = CellRangeFormula.resolveReference(context, text.trim(), allowRange, range);
        if (error != null) {
            return error;
        }
        return range.value != null ? new ReferenceValue(range.value, context, named) : null;
    }
}
