package app.document;

/**
 * Layout-box helpers for XmlUtil.splitAtOffset, which splits a table cell's box (BlockBox) at a text
 * offset: getRowBox finds the row's line box the cell sits in, findBreak the place a row's line box
 * can be broken at.
 */
public final class DocUtil {

    private DocUtil() {
    }

    /**
     * Walks up from the cell box to the enclosing row box: the nearest ancestor line box (a Container2,
     * edge type 8, owned by the row's LayoutRun). Null when the cell is in no row.
     */
    public static Container2 getRowBox(BlockBox block) {
        ContainerBox box = block.getAncestor(8);
        return box instanceof Container2 ? (Container2) box : null;
    }

    /**
     * The offset, counted from the start of the line box, of the last child boundary at or before
     * offset: the children's lengths are added up to the child that holds offset. 0 when offset falls
     * in the first child (there is nothing before it to break at), so a positive result means the box
     * can be broken there. Child boundaries are taken as the break places: the project's own choice.
     */
    public static int findBreak(Container2 container, int offset) {
        int position = 0;
        for (Edge child = container.firstChild; child != null; child = child.getNextSibling()) {
            int end = position + child.getLength();
            if (end > offset) {
                break;
            }
            position = end;
        }
        return position;
    }
}
