package app.document;

/**
 * Joins tables that follow one another with nothing between them into one table, as Word reads
 * them: the rows of the later tables are moved to the end of the first table of the run and the
 * emptied tables are taken out of the tree.
 * <p>
 * join is called at the end of each table. With joinNow the table is joined at once with the
 * tables right before it; without it a table directly followed by another table is left alone
 * (join answers null) and the last table of the run joins them all.
 */
public final class TableJoiner {

    /**
     * Joins table with the tables right before it and answers the table that now holds their
     * rows (table itself when none stands before it), or null when the join waits for a table
     * that follows.
     */
    public Pass2 join(Pass2 table, boolean joinNow) {
        if (!joinNow && table.getNextSibling() instanceof Pass2) {
            return null;
        }

        Pass2 first = table;
        while (first.getPreviousSibling() instanceof Pass2) {
            first = (Pass2) first.getPreviousSibling();
        }
        if (first == table) {
            return table;
        }

        Node2 next = first.getNextSibling();
        while (next instanceof Pass2) {
            Pass2 joined = (Pass2) next;
            next = joined.getNextSibling();
            for (Node2 row = joined.getFirstRow(); row != null; row = joined.getFirstRow()) {
                row.remove();
                first.appendChild(row);
            }
            joined.remove();
            if (joined == table) {
                break;
            }
        }
        return first;
    }
}
