package app.document;

/**
 * A story's box: the box that the blocks of one story (a run of block content under its own story
 * type) are laid out in, from firstChild to lastChild; a block names it as its story. position is
 * where the story starts in the text, so a block's offset in its story is its position less this
 * one (XmlUtil.splitNodeRange); length is the story's text length (ControlProperties). The kinds of
 * story are its subclasses; each answers its own box type.
 */
public abstract class StoryBox extends ContainerBox {
    public int position;

    /** The story's blocks changed (a block was split into it): it is laid out again. */
    public void refresh() {
        invalidate();
    }

    /**
     * Takes block out of the story's run of blocks, which then ends or starts at its neighbour;
     * the block no longer names this story. dispose also unlinks it from its next/prev chain.
     */
    public void detachChild(BlockBox block, boolean dispose) {
        if (block == firstChild) {
            firstChild = block == lastChild ? null : block.next;
        }
        if (block == lastChild) {
            lastChild = firstChild == null ? null : block.prev;
        }
        if (block.story == this) {
            block.story = null;
        }
        if (dispose) {
            if (block.prev != null) {
                block.prev.next = block.next;
            }
            if (block.next != null) {
                block.next.prev = block.prev;
            }
            block.prev = null;
            block.next = null;
        }
    }
}
