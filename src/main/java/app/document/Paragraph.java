package app.document;

/**
 * The paragraph node of a document tree (node type 8). It holds the runs and inline nodes of one
 * paragraph, with its own paragraph properties and the run properties of its end mark.
 */
public class Paragraph extends Container<Node2> implements ShapeContent {
    /** The paragraph's own properties (alignment, indents, spacing, style, list). */
    public Block paragraphProperties;
    /** The run properties of the paragraph mark. */
    public DocProperties runProperties;
    /** The paragraph id written to and read from OOXML (0 when none). */
    public int paraId;
    /** The text id written to and read from OOXML (0 when none). */
    public int textId;
    /** The list label ListRenumberer gave the paragraph, or null when it is not numbered. */
    public ListLabelAttributes listLabel;
    /** The paragraph's frame summary, made by ParagraphWriter on first use. */
    public FrameInfo frameInfo;

    public Paragraph(BaseNode2 document) {
        this(document, new Block(), new DocProperties());
    }

    public Paragraph(BaseNode2 document, Block paragraphProperties, DocProperties runProperties) {
        this.document = document;
        this.paragraphProperties = paragraphProperties;
        this.runProperties = runProperties;
    }

    @Override
    public int getNodeType() {
        return 8;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return acceptChildren(visitor);
    }

    /** A paragraph holds inline nodes; another paragraph cannot nest in it. */
    @Override
    public boolean acceptsChild(Node2 newChild) {
        return newChild.getNodeType() != 8;
    }

    @Override
    public int getVisitResult(DocumentVisitor visitor) {
        return visitor.visitParagraphStart(this);
    }

    @Override
    public int getVisitAction(DocumentVisitor visitor) {
        return visitor.visitParagraphEnd(this);
    }

    /** The cell holding this paragraph, or null outside a table. */
    public CellNode getParentCell() {
        return parent instanceof CellNode ? (CellNode)parent : null;
    }

    /** The row holding this paragraph's cell, or null outside a table. */
    public ParagraphState getParentRow() {
        CellNode cell = getParentCell();
        return cell == null ? null : cell.getParentCell();
    }

    public boolean isInTableCell() {
        return getParentCell() != null;
    }

    /** The child at the given position, or null past the last one. */
    public Node2 getChild(int index) {
        Node2 n = firstChild;
        for (int i = 0; n != null && i < index; i++) {
            n = n.nextSibling;
        }
        return n;
    }

    /** Inserts the node as the paragraph's last child but one (before its last child), or as its only child. */
    public Node2 insertBeforeLast(Node2 node) {
        return lastChild == null ? appendChild(node) : insertBefore(node, lastChild);
    }

    /** The last run (node type 21) of the paragraph, or null. */
    public Node2 getLastRun() {
        for (Node2 n = lastChild; n != null; n = n.previousSibling) {
            if (n.getNodeType() == 21) {
                return n;
            }
        }
        return null;
    }

    /** The paragraph's formatting in points, over its own property set. */
    public ParagraphFormatting getParagraphFormat() {
        return new ParagraphFormatting(paragraphProperties);
    }

    /** The paragraph's formatting with its frame, in points, over its own property set. */
    public FrameFormat getFrame() {
        return new FrameFormat(paragraphProperties);
    }

    /** The paragraph's style in its document's style table (key 1000 of the flagged set), else Normal. */
    public ComputedStyle2 getStyle(int flags) {
        ElementContext styles = ((Document2) getDocument()).styles;
        ComputedStyle2 style = styles.getById(paragraphProperties.forFlags(flags).getStyleIndex(), false);
        return style != null ? style : styles.getById(0, true);
    }

    /** The paragraph's properties expanded through its style: the style's set, then its own on top. */
    public Block getBlock(int flags) {
        Block result = getStyle(flags).computeAttributes(flags);
        paragraphProperties.forFlags(flags).applyTo(result, null);
        return result;
    }

    /**
     * The list level the paragraph is numbered at: its list instance's level (override or
     * abstract level) for the list id and level that it or its style sets (keys 1120, 1110), read
     * from the tracked change's former properties when revision is set; null when not numbered.
     */
    public Style getListLevel(boolean revision) {
        Block block = getBlock(revision ? 16 : 0);
        StyleRun list = getDocument().lists.getById(block.getListId());
        return list == null ? null : list.getFontSpec(block.getListLevel());
    }

    /** True when the paragraph is numbered: its own or its style's list id names a list instance. */
    public boolean isListItem() {
        return getListLevel(false) != null;
    }

    /** True when the paragraph is numbered through its style only: it sets no list id of its own. */
    public boolean isNumberedByStyle() {
        return !paragraphProperties.hasProperty(1120) && isListItem();
    }

    /** True when the paragraph's own properties set a list id (0 included: numbering taken off). */
    public boolean hasListFormat() {
        return paragraphProperties.hasProperty(1120);
    }

    /** True when the last renumbering gave the paragraph a list label. */
    public boolean hasListLabel() {
        return listLabel != null;
    }

    /** The paragraph's list label from the last ListRenumberer.apply, or null. */
    public ListLabelAttributes getListLabel() {
        return listLabel;
    }

    /** A copy of the paragraph's own properties, as the flags select them. */
    public Block copyBlock(int flags) {
        return (Block) paragraphProperties.forFlags(flags).copy();
    }

    /** A copy of the paragraph mark's own run properties, as the flags select them. */
    public DocProperties copyRunProperties(int flags) {
        return (DocProperties) runProperties.forFlags(flags).copy();
    }

    /** True when the paragraph holds no child nodes. */
    public boolean isEmptyParagraph() {
        return firstChild == null;
    }

    /** A copy has its own property sets, so editing the copy leaves this paragraph unchanged. */
    @Override
    public Node2 copyNode(boolean deep, CopyOptions options) {
        Paragraph copy = (Paragraph)super.copyNode(deep, options);
        copy.paragraphProperties = (Block)paragraphProperties.copy();
        copy.runProperties = (DocProperties)runProperties.copy();
        return copy;
    }

    /** The story (body, header or footer) that holds this paragraph, or null when it is in none. */
    public final InlineNodeBase getParentStory() {
        for (Node2 node = getParentNode(); node != null; node = node.getParentNode()) {
            if (node instanceof InlineNodeBase) {
                return (InlineNodeBase) node;
            }
        }
        return null;
    }

    /** The paragraph's list place (list id, level, outline level) from its expanded properties. */
    public ListInfo getListInfo() {
        Block block = getBlock(0);
        return new ListInfo(block.getListId(), block.getListLevel(), block.getOutlineLevel());
    }

    /** The paragraph mark as a run (see getEndMark), kept while the mark's properties stay the same set. */
    public SpecialChar endMark;

    /**
     * The paragraph mark as a run: the mark character (\r, as Word stores it) over the run
     * properties of the mark. It is not a child of the paragraph; the same node is returned
     * each time, so callers may compare it with a node they hold.
     */
    public SpecialChar getEndMark() {
        if (endMark == null || endMark.currentRun() != runProperties) {
            endMark = new SpecialChar(document, '\r', runProperties);
        }
        return endMark;
    }
}
