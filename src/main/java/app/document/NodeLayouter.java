package app.document;

/**
 * The last steps of PageLayoutEngine's page flow for two kinds of box: a run's line box
 * (Container2, edge type 8) and a page's header/footer box (SiblingNode, type 1024).
 */
public final class NodeLayouter {
    private NodeLayouter() {
    }

    /**
     * Lays out a line box: its children stand on one line, each from the line's top, and the line
     * takes the height of its tallest child. The box is laid out afterwards.
     */
    public static void layoutContainer(Container2 line) {
        int height = 0;
        for (Edge child = line.firstChild; child != null; child = child.getNextSibling()) {
            child.top = 0;
            height = Math.max(height, child.getHeight());
        }
        line.height = height;
        line.validate();
    }

    /**
     * Places a header/footer box at its layout offset from the page edge and stacks its children
     * one after another from its top; the box takes their total height, and is laid out afterwards.
     */
    public static void layoutSibling(SiblingNode sibling) {
        sibling.top = sibling.layoutOffset;
        int y = 0;
        for (Edge child = sibling.firstChild; child != null; child = child.getNextSibling()) {
            child.top = y;
            y += Math.max(0, child.getHeight());
        }
        sibling.height = y;
        sibling.validate();
    }
}
