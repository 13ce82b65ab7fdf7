package app.document;

/**
 * The box of a table cell (edge type 16): the box a cell's layout node (LayoutNode5) creates as its
 * content when the cell gets its first edge, holding the boxes of the cell's paragraphs. cell is the
 * layout node that owns it (the owner LayoutNode3.insertChildAt sets). Like a page box, a cell box
 * keeps the floats anchored in it in an ExtraInfo of its own, made on first request.
 */
public class BlockBox extends ContainerBox {

    /** The cell layout node that owns this box. */
    public LayoutNode3 cell;

    public ExtraInfo extraInfo;

    /** The story the box's content belongs to (XmlUtil.splitNodeRange moves a split box into one). */
    public StoryBox story;

    public final StoryBox getStory() {
        return story;
    }

    public final void setStory(StoryBox story) {
        this.story = story;
    }

    @Override
    public void setOwner(ViewNode owner) {
        super.setOwner(owner);
        this.cell = (LayoutNode3) owner;
    }

    @Override
    public int getType() {
        return 16;
    }

    /** The box's extra info, made when create is set; a detached box never gets one. */
    public final ExtraInfo getExtraInfo(boolean create) {
        if (!isAttached()) {
            return null;
        }
        if (extraInfo == null && create) {
            extraInfo = new ExtraInfo(this);
        }
        return extraInfo;
    }

    /** The nodes whose layout depends on this box; made empty on first use. */
    public DependencyTable dependencies;

    /** XmlUtil.updateLayoutDependencies dereferences it, so an empty table stands for none. */
    public final DependencyTable getTable() {
        if (dependencies == null) {
            dependencies = new DependencyTable();
        }
        return dependencies;
    }
}
