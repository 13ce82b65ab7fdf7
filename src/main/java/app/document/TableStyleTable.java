package app.document;

import java.util.ArrayList;

/**
 * The document's table of HTML divisions (BaseNode2.styleTable) as OoxmlSaveVisitor reads it: a
 * table row that sits in a division carries the division's id under key 5015 (w:divId, which
 * RowPropsReader reads; the HTML import sets it from its float frame), and getStyle gives the
 * paragraph attributes of that division, whose margins (1592 left, 1593 right, 1594 top, 1595
 * bottom) the save copies onto the row for the time of the save. The divisions are FormatState5
 * records linked to the division they sit in by id (kind), as in FormatTree. Read by
 * OoxmlSaveVisitor; nothing in the tree fills it yet (WebSettingsReader passes w:divs over).
 */
public final class TableStyleTable {

    /** The margin keys of a division's attributes. */
    public static final int[] MARGIN_KEYS = {1592, 1593, 1594, 1595};

    public final FormatTree divisions = new FormatTree();

    /**
     * A new set holding the attributes of the division id (empty when there is no such division).
     * With inherit, the margins of the divisions it sits in are added to its own, so that the
     * margins are measured from the page; without, only its own are given. OoxmlSaveVisitor passes
     * inherit for a table that is not nested in another, as a nested table's enclosing divisions
     * already apply to the outer table. This reading of the flag is the project's own choice.
     */
    public final Block getStyle(int id, boolean inherit) {
        final Block result = new Block();
        FormatState5 division = divisions.findNode(id);
        if (division == null) {
            return result;
        }
        division.getAttributes().applyTo(result, null);
        if (!inherit) {
            return result;
        }
        final ArrayList<FormatState5> seen = new ArrayList<FormatState5>();
        seen.add(division);
        // kind is the id of the enclosing division; 0 or less at the top.
        while (division.kind > 0) {
            division = divisions.findNode(division.kind);
            if (division == null || seen.contains(division)) {
                break;
            }
            seen.add(division);
            for (int key : MARGIN_KEYS) {
                final Object outer = division.getAttributes().getProperty(key);
                if (outer instanceof Integer) {
                    final Object own = result.getProperty(key);
                    final int base = own instanceof Integer ? ((Integer) own).intValue() : 0;
                    result.setProperty(key, base + ((Integer) outer).intValue());
                }
            }
        }
        return result;
    }
}
