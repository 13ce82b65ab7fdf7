package app.document;

/**
 * What a field formula is evaluated in (FormulaParser, its TokenResolver, ColumnShiftFormula): the
 * table cell that holds the formula. Formulas outside a table have no cell, and the table
 * references that need one (ABOVE, LEFT, ...) give "!The Formula Not In Table".
 */
public class ParseContext {
    private final CellNode cell;

    public ParseContext(CellNode cell) {
        this.cell = cell;
    }

    /** The cell that holds the formula; null when the formula is not in a table. */
    public CellNode getCell() {
        return cell;
    }
}
