package app.document;

/**
 * What a field formula is evaluated in (FormulaParser, its TokenResolver, ColumnShiftFormula,
 * CellRangeFormula): the table cell that holds the formula. Formulas outside a table have no cell, and the table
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

    /** The table that holds the formula (the one its cell references count in); null outside a table. */
    public Pass2 getTable() {
        return cell == null ? null : cell.getParentCell().getOwnerSection();
    }
}
