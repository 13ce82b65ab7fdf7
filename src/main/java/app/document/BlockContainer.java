package app.document;

/**
 * A layout box that holds the block boxes of one flow and may be continued in later parts (its
 * prevPart/nextPart chain). XmlUtil.splitNodeRange walks its parts and children, computeLeftOffset
 * and layoutNode read its format, trailing count, owner and frame, and LinkedBlock compares the
 * sections of two parts through their anchors. Nothing in the tree creates one yet; a subclass
 * gives the edge type.
 */
public abstract class BlockContainer extends ContainerBox {

    /** The format of this container; non-zero flags let the settings suppress the first offset. */
    public ContainerFormat format;

    /** The number of trailing column widths of the owner segment left out of the first offset. */
    public int trailingCount;

    /** The element whose section this part of the container is laid out in. */
    public SectionProvider anchor;

    /** The line box whose extent a right-aligned block meets. */
    public Edge frame;

    /**
     * The first part of this container: the start of its prevPart chain (this box when it is
     * not a continuation).
     */
    public ContainerBox getFirstSibling() {
        ContainerBox first = this;
        while (first.prevPart instanceof ContainerBox) {
            first = (ContainerBox) first.prevPart;
        }
        return first;
    }

    /**
     * The story a split at block goes into: the block's own story, else the nearest story box
     * above this container; null when there is none.
     */
    public StoryBox resolveTarget(BlockBox block) {
        if (block != null && block.getStory() != null) {
            return block.getStory();
        }
        for (LayoutNode3 node = parent; node != null; node = node.parent) {
            if (node instanceof StoryBox) {
                return (StoryBox) node;
            }
        }
        return null;
    }
}
