package app.document;

/**
 * A text block of the layout tree (node type 4): the paragraphs it holds (its children), its
 * block attributes, the layout settings it is measured under and the layout data an earlier pass
 * left. LayoutMeasurer.measure reads it, and a line's child of type 4 is a
 * text block nested in the line; nothing in the tree creates one yet.
 */
public class TextBlock extends ParagraphStory {

    /** The settings a block and its runs are laid out under. */
    public static final class Settings {
        /** The layout mode; modes 50 and 51 are never measured in advance. */
        public int layoutMode;
        /** The widest a wrapped line may be. */
        public int wrapLimit;
        /** Whether the block is laid out for compatibility with an older format. */
        public boolean compatible;
        /** The format version the document was written with. */
        public int version;
        /** Whether special-range characters are checked strictly. */
        public boolean strict;
    }

    public BlockAttributes attributes;
    public Settings settings = new Settings();
    /** The block's place among its siblings; Integer.MIN_VALUE while none is given. */
    public int index = Integer.MIN_VALUE;
    /** Whether the block's size is fixed, so that it is not measured. */
    public boolean fixed;
    /** What an earlier layout pass left for the block; null when nothing is left. */
    public ValueRecord layoutData;

    public TextBlock(BlockAttributes attributes) {
        this.attributes = attributes;
    }

    @Override
    public int getNodeType() {
        return 4;
    }

    public final boolean isFixed() {
        return this.fixed;
    }

    public final Settings getSettings() {
        return this.settings;
    }

    /** Whether the block is nested in another text block. */
    public final boolean hasOwner() {
        return this.parent instanceof TextBlock;
    }

    /** The text block this one is nested in, or null for a top-level block. */
    @Override
    public final TextBlock getOwner() {
        return this.parent instanceof TextBlock ? (TextBlock) this.parent : null;
    }

    public final int getIndex() {
        return this.index;
    }

    public final ValueRecord getLayoutData() {
        return this.layoutData;
    }

    /** Drops what an earlier pass left, so that the block is laid out afresh. */
    public final void invalidate() {
        this.layoutData = null;
    }
}
