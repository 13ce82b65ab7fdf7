package app.document;

/**
 * The line box of a run (edge type 8): the box a LayoutRun creates as its content, holding the
 * run's child boxes. run is the LayoutRun that owns it.
 */
public class Container2 extends ContainerBox {

    /** The run that owns this box (the owner LayoutRun.insertChildAt sets). */
    public ViewNode run;

    @Override
    public void setOwner(ViewNode owner) {
        super.setOwner(owner);
        this.run = owner;
    }

    @Override
    public int getType() {
        return 8;
    }

    /** The model this box lays out; LayoutStrategy.create reads a table's settings from it. */
    public Object model;

    /**
     * The nearest box above this one that anchors a shape (an AnchorNode), or null when the box
     * lies in no shape's text.
     */
    public AnchorNode getParentShape() {
        for (LayoutNode3 box = parent; box != null; box = box.parent) {
            if (box instanceof AnchorNode) {
                return (AnchorNode) box;
            }
        }
        return null;
    }

    /** The float that clears a run of this box's edges (a RangeClearing), or null. */
    public FloatBox clearing;
}
