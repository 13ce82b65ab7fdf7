package app.document;

/**
 * A line box of a block (edge type 32): the box LayoutBox3 makes for its layout when no linked
 * template lays it out.
 */
public class Container4 extends ContainerBox {

    @Override
    public int getType() {
        return 32;
    }
}
