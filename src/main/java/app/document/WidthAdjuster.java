package app.document;

/**
 * Changes the measured width of a line item, as LineBreaker2 does when it spreads a line's
 * compression over the items that can give space.
 */
public final class WidthAdjuster {
    private WidthAdjuster() {
    }

    /** Adds delta (negative to shrink) to the item's stored width. */
    public static void adjust(BoxItem2 node, int delta) {
        node.width += delta;
    }
}
