package app.document;

/**
 * A page's header or footer box (box type 1024). Its owner is the page (a BlockBox2), which holds
 * it as upperSibling (the header) or lowerSibling (the footer). PageLayoutEngine lays it out and
 * limits its extent; LayoutNode2 clips its children against the anchor.
 */
public final class SiblingNode extends ContainerBox {

    /** The laid-out extent; PageLayoutEngine sets it to the neighbour's height after layout. */
    public int extent;

    /** The width the content may take (left width minus right width, at least 0). */
    public int contentWidth;

    /** The offset from the page edge at which the box is placed. */
    public int layoutOffset;

    /** The least width the box needs. */
    public int minWidth;

    /** Set once layout of this box has finished. */
    public boolean laidOut;

    /** A footer's spacing and bottom, from which LayoutWriter computes its height. */
    public int spacing;
    public int bottom;

    /** The child edge the box is anchored at; children from the anchor on are clipped alike. */
    public Edge anchor;

    /** The first child edge in the box's run. */
    public Edge first;

    @Override
    public int getType() {
        return 1024;
    }

    /** The header is the page's upper sibling; any other sibling box is the footer. */
    public boolean isHeader() {
        ViewNode page = getOwner();
        return page instanceof BlockBox2 && ((BlockBox2) page).upperSibling == this;
    }
    /** The box's lower edge: its top plus its height. */
    public int getBottom() {
        return top + getHeight();
    }

    /**
     * True when a float box lies anywhere inside; the page then takes the box's extent from the
     * float bounds instead of its own bottom or top.
     */
    public boolean isFloating() {
        return holdsFloat(this);
    }

    private static boolean holdsFloat(ContainerBox box) {
        for (Edge child = box.firstChild; child != null; child = child.getNext()) {
            if (child instanceof FloatBox
                    || child instanceof ContainerBox && holdsFloat((ContainerBox) child)) {
                return true;
            }
        }
        return false;
    }
}
