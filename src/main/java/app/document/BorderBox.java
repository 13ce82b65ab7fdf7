package app.document;

/**
 * The border box of a row (edge type 32): the first child of a LayoutBox4 row that draws the row's
 * border line. XmlUtil.computeLabelOffset measures it (its preferred extent plus the line width)
 * to find how far the row's label hangs. Nothing in the tree creates one yet.
 */
public class BorderBox extends ContainerBox {

    /** The border this box draws. */
    public Border spec;

    /** The width the border line takes in the row, in the row's layout units. */
    public int width;

    public BorderBox(Border spec, int width) {
        this.spec = spec;
        this.width = width;
    }

    public Border getSpec() {
        return spec;
    }

    /**
     * A border box collapses (takes only its line's width) while it holds no child edge. The
     * project's own choice: nothing in the tree says more of when a border box collapses.
     */
    public boolean isCollapsible() {
        return isEmpty();
    }

    @Override
    public int getType() {
        return 32;
    }
}
