/*
 * Copies the format of the cell at index i into target, and does nothing for an empty slot or a
 * cell without a format.
 */
package app.document;

public final class CellPainter extends CellVisitor {

    @Override
    public final void paintCell(int i)
    {
        CellRecord cell = table.cells[i];

        if ((cell != null) && (cell.hasFormat()))
            cell.getFormat().copyTo(target, null);
    }
}
