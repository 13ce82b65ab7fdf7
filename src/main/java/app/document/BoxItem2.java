package app.document;

import app.render.ThousandthsRect;

/**
 * An item of a line: one inline box (a text run, a glyph, a tab, a marker, an object) in the
 * flow of a paragraph. The items of a paragraph are chained through Edge's next/prev; a laid-out
 * item is a child of the line box that holds it. flags holds per-kind state bits (a subclass names
 * its own); level is the item's bidirectional embedding level; layoutData holds what line layout
 * computes for it (extra spacing, the chain it belongs to), made on first use.
 */
public abstract class BoxItem2 extends Edge {

    /** What line layout keeps per item, made by ensureLayoutData. */
    public static final class LayoutData {
        /** Extra spacing after the item; Integer.MIN_VALUE while not computed. */
        public int spacing = Integer.MIN_VALUE;
        /** The chain of items the item is laid out with, null when it stands alone. */
        public NodeChain chain;
    }

    /** Bidirectional embedding level (even = left to right). */
    public short level;

    /** State bits; each kind of item names its own. */
    public int flags;

    /** Advance width of the item as measured (thousandths). */
    public int width;

    public LayoutData layoutData;

    /**
     * The item's run style (font, fill, stroke and text settings). It hides LayoutNode3's style:
     * an item is drawn and shaped with a StyleState6.
     */
    public StyleState6 style;

    public void setStyle(StyleState6 style) {
        this.style = style;
    }

    // ---- state bits

    public final boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public final void setFlag(int flag, boolean value) {
        if (value) {
            flags |= flag;
        } else {
            flags &= ~flag;
        }
    }

    /** Sets flag to value; true when that changed the bits. */
    public final boolean updateFlag(int flag, boolean value) {
        if (hasFlag(flag) == value) {
            return false;
        }
        setFlag(flag, value);
        return true;
    }

    /** The field of the bits under mask, shifted down by shift. */
    public final int getBits(int mask, int shift) {
        return (flags & mask) >>> shift;
    }

    /** Stores value in the field of the bits under mask, which starts at bit shift. */
    public final void setBits(int mask, int shift, int value) {
        flags = (flags & ~mask) | ((value << shift) & mask);
    }

    // ---- layout data

    public final boolean hasLayoutData() {
        return layoutData != null;
    }

    public final LayoutData ensureLayoutData() {
        if (layoutData == null) {
            layoutData = new LayoutData();
        }
        return layoutData;
    }

    /** The chain the item is laid out with, or null. */
    public final NodeChain getChain() {
        return layoutData == null ? null : layoutData.chain;
    }

    /** Marks the item for re-layout. */
    public void markDirty() {
        markDirty(1);
    }

    /**
     * Marks the item for re-layout unless that is pending already and force is false. True when
     * it was marked.
     */
    public boolean invalidate(boolean force) {
        if (!force && dirtyFlags != 0) {
            return false;
        }
        markDirty();
        return true;
    }

    /** The paragraph layout node the item is laid out in: the owner of the line box holding it. */
    public InlineNode getInlineNode() {
        ContainerBox line = getContainer();
        return line != null && line.getOwner() instanceof InlineNode ? (InlineNode) line.getOwner() : null;
    }

    // ---- chain

    /** The next item of the flow, or null at its end or where the flow passes to a non-item. */
    public BoxItem2 nextItem() {
        return next instanceof BoxItem2 ? (BoxItem2) next : null;
    }

    public BoxItem2 getNextNode() {
        return nextItem();
    }

    /** Makes value the item after this one in the flow. */
    public void setNextNode(BoxItem2 value) {
        next = value;
        if (value != null) {
            value.prev = this;
        }
    }

    /**
     * Links item into the flow right after this one, with this item's owner, and into the line
     * box that holds this one.
     */
    public void insertAfter(BoxItem2 item) {
        item.ensureDetached();
        item.prev = this;
        item.next = next;
        if (next != null) {
            next.prev = item;
        }
        next = item;
        item.owner = owner;
        ContainerBox box = getParent();
        if (box != null) {
            item.setParent(box);
            if (box.lastChild == this) {
                box.lastChild = item;
            }
        }
    }

    // ---- text

    /** Number of characters the item holds; an item without text holds none. */
    public int length() {
        return 0;
    }

    public char charAt(int index) {
        throw new StringIndexOutOfBoundsException(index);
    }

    /** Re-reads the length from the text the item shows. */
    public int syncLength() {
        return length();
    }

    /** The item's characters, read through length and charAt. */
    public String getText() {
        int n = length();
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append(charAt(i));
        }
        return sb.toString();
    }

    /** The text as shown; the same as getText unless a kind changes it (caps). */
    public String getDisplayText() {
        return getText();
    }

    /** Position in the paragraph of the character at offset in this item. */
    public int offsetAt(int offset) {
        return getStart() + offset;
    }

    /** Positions the item takes in the paragraph. */
    public int getSpan() {
        return length();
    }

    public int getGlyphCount() {
        return length();
    }

    public boolean hasText() {
        return false;
    }

    public boolean isTextRun() {
        return false;
    }

    public boolean isInline() {
        return false;
    }

    public boolean isMarkerRun() {
        return false;
    }

    /** An item of text whose characters are all white space. */
    public boolean isWhitespace() {
        int n = length();
        if (n == 0) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            char c = charAt(i);
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return false;
            }
        }
        return true;
    }

    /** Character class of the text (0 = unclassified). */
    public int getCharClass() {
        return 0;
    }

    /** A line may break inside the item. */
    public boolean isBreakable() {
        return false;
    }

    public boolean isJustifiable() {
        return false;
    }

    /** An odd embedding level runs right to left. */
    public boolean isRightToLeft() {
        return (level & 1) != 0;
    }

    /** Bidirectional direction of the item: 1 right to left, 0 left to right. */
    public int getDirection() {
        return isRightToLeft() ? 1 : 0;
    }

    /**
     * Splits the item at offset, linking the tail in after it, and returns the tail. An item
     * without text has nothing to split off and returns null.
     */
    public BoxItem2 split(int offset) {
        return null;
    }

    // ---- size

    /** Width of the content as measured now; the stored measure unless a kind measures itself. */
    public int measureWidth() {
        return width;
    }

    public int getBaseWidth() {
        return measureWidth();
    }

    public int getTotalWidth() {
        return getBaseWidth();
    }

    public int getWidth() {
        return getTotalWidth();
    }

    /** How far the item moves the pen. */
    public int getAdvance() {
        return getWidth();
    }

    /** Right edge: left plus width. */
    public int getRight() {
        return getLeft() + getWidth();
    }

    public boolean isDoubled() {
        return false;
    }

    public boolean isCollapsible() {
        return false;
    }

    public ThousandthsRect getBounds() {
        return new ThousandthsRect(getLeft(), getTop(), getWidth(), getHeight());
    }

    /** An item is empty when it shows neither text nor width. */
    @Override
    public boolean isEmpty() {
        return length() == 0 && getWidth() == 0;
    }

    /** Depth of the item in the tree of parts. */
    public int getDepth() {
        return getLevel();
    }

    public boolean isLeaf() {
        return true;
    }

    // ---- copies

    /** A copy of the item; each kind that can be copied makes its own (with copyAttributesTo). */
    public BoxItem2 copyNode() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot be copied");
    }

    /*
     * copy, duplicate and copyNode are one operation; a kind overrides one of them, and copy
     * reaches each override through this chain.
     */
    public BoxItem2 copy() {
        return duplicate();
    }

    public BoxItem2 duplicate() {
        return copyNode();
    }

    /** Gives target this item's owner, level, state bits and measure; not its place in a line. */
    public void copyAttributesTo(BoxItem2 target) {
        target.owner = owner;
        target.level = level;
        target.flags = flags;
        target.style = style;
        target.width = width;
        target.height = height;
        target.start = start;
        target.length = length;
    }

    /** The block style the item is set in; null when none is set. Items of one block share it. */
    public BlockStyle blockStyle;

    public BlockStyle getBlockStyle() {
        return blockStyle;
    }

    /** The run format the item is laid out with (LineBreaker2 reads its direction); null until set. */
    public RunInfo format;

    public void setFormat(RunInfo format) {
        this.format = format;
    }

    /** The annotation that decorates this item's drawn runs and lines; null when it has none. */
    public Annotator annotator;

    public Annotator annotator() {
        return annotator;
    }
}
