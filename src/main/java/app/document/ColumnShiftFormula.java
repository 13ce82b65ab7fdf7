/*
 * Parses a position keyword into a range of table cells next to the cell that holds the formula,
 * and serves that range as a run collection. The keyword can be ABOVE, LEFT, BELOW or RIGHT, or
 * its German or Spanish form. parse turns the keyword into a direction code and checks the table
 * edge in that direction. It then returns an immediate value, or stores a new instance in the
 * caller's reference. iterator uses the stored code to choose a vertical or horizontal cell
 * iterator, and the remaining run-collection members return fixed empty answers.
 */
package app.document;

import app.document.ref.Ref;
import app.render.Key;

import java.util.Iterator;

public final class ColumnShiftFormula implements RunCollection
{
    /**
     * Entries come in groups of three, one direction per group, so parse maps each index range to
     * a direction: 0-2 above, 3-5 left, 6-8 below, 9-11 right.
     */
    public static final Key POSITION_NAMES = new Key("ABOVE", "ÜBER", "ENCIMA",

            "LEFT", "LINKS", "IZQUIERDA",

            "BELOW", "UNTER", "DEBAJO",

            "RIGHT", "RECHTS", "DERECHA");

    public CellAddress ref;

    /**
     * Direction code set by parse: 0 above, 1 below, 2 left, 3 right.
     */
    public int mode;

    public ColumnShiftFormula(CellAddress ref, int mode)
    {
        this.ref = ref;
        this.mode = mode;
    }

    /**
     * Returns null both for an unknown keyword and for success, so callers must check
     * result.value, which is non-null only on success; a non-null return is an immediate value.
     */
    public static BoolValue parse(ParseContext context, String argument,
                                  Ref<RunCollection> result)
    {
        int direction;
        int index;
        result.value = null;

        // The keyword is upper-cased first, so "left" becomes "LEFT", index 3, direction 2.
        index = POSITION_NAMES.indexOf(argument.toUpperCase());
        switch (index)
        {
            case 3:
            case 4:
            case 5:
                direction = 2;
                break;
            case 0:
            case 1:
            case 2:
                direction = 0;
                break;
            case 9:
            case 10:
            case 11:
                direction = 3;
                break;
            case 6:
            case 7:
            case 8:
                direction = 1;
                break;
            default:
                return null;
        }

        // Positional keywords only make sense inside a table cell.
        if (context.getCell() == null)
        {
            return new ErrorValue("!The Formula Not In Table");
        }

        CellNode cell = context.getCell();
        CellAddress ref = new CellAddress(cell.getParentCell().getOwnerSection(), cell.getIndex(),
                cell.getParentIndex());
        switch (direction)
        {
            case 0 :
                // Nothing lies above the first row, so this is an error rather than an empty
                // range.
                if (ref.row == 0)
                {
                    return new ErrorValue("!Table Index Cannot be Zero");
                }
                break;
            case 1 :
                // Going below from the last row yields the value 0.0 directly instead of a range.
                if (ref.row == ref.table.getRows().getCount() - 1)
                {
                    return new ComparableValue(0.0);
                }
                break;
            case 2 :
                if (ref.column == 0)
                {
                    return new ErrorValue("!Table Index Cannot be Zero");
                }
                break;
            case 3:
                // Going right from the last cell of the current row likewise yields 0.0.
                if (ref.column == ref.table.getRows().getItem(ref.row).getCells().getCount() - 1)
                {
                    return new ComparableValue(0.0);
                }
                break;
            default:
                break;
        }

        result.value = new ColumnShiftFormula(ref, direction);
        return null;
    }

    @Override
    public final Iterator<CellNode> iterator()
    {
        try
        {
            // Codes 0 and 1 walk a column and codes 2 and 3 walk a row, matching the grouping used
            // by getFieldResult.
            switch (this.mode)
            {
                case 0 :
                case 1 :
                    return new VerticalCellIterator(this);
                case 2 :
                case 3 :
                    return new HorizontalCellIterator(this);
                default:
                    CellIterator.throwUnknownDirection();
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }

        throw new NullPointerException();
    }

    @Override
    public final CellAddress getParagraphFormat()
    {
        return null;
    }

    @Override
    public final boolean isFirstRun()
    {
        return false;
    }

    @Override
    public final boolean isLastRun()
    {
        return false;
    }

    /**
     * An empty vertical range counts as 0.0, and an empty horizontal range counts as an EmptyValue.
     */
    @Override
    public final BoolValue getFieldResult()
    {
        boolean isVertical;

        // The mode decides the result for an empty range; a mode outside 0-3 throws.
        switch (this.mode)
        {
            case 0 :
            case 1 :
                isVertical = true;
                break;
            case 2 :
            case 3 :
                isVertical = false;
                break;
            default:
                throw new IllegalArgumentException();
        }

        if (isVertical)
            return new ComparableValue(0.0);
        else
            return new EmptyValue();
    }

    @Override
    public final CellAddress getFontMetrics()
    {
        return null;
    }

    @Override
    public final boolean hasEntries()
    {
        return false;
    }
}
