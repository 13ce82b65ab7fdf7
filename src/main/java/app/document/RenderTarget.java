package app.document;

/**
 * What laid-out nodes are rendered into. LayoutNode2.apply hands a node to the target, and each
 * kind of node calls back the member for its kind: a shape's layout and a chain are bracketed by
 * beginPaint/endPaint and begin/finish, a chain's row by beginGraphicsState/restoreGraphicsState,
 * a paragraph's lines by renderAnnotationAppearance/renderAnnotation, the runs of a line by begin/end
 * with its items opened, pushed, attached or visited in between, a connector's line box by
 * visit/endVisit and a cell by enterCell/exitCell. PdfPageRenderer renders a page this way.
 */
public abstract class RenderTarget {

    /** Opens the layout of a shape or chain; its nodes are applied before endPaint. */
    public abstract void beginPaint(LayoutNode2 node);

    public abstract void endPaint(LayoutNode2 node);

    /** Opens a chain of containers (a table's rows); each container is applied before finish. */
    public abstract void begin(ChainLayout chain);

    public abstract void finish(ChainLayout chain);

    /** Opens a row of a chain; its cells are applied before restoreGraphicsState. */
    public abstract void beginGraphicsState(ItemLayout row);

    public abstract void restoreGraphicsState(ItemLayout row);

    /** Opens a paragraph's part; its lines (each a TextRunLayout) are applied before renderAnnotation. */
    public abstract void renderAnnotationAppearance(LeafLayout line);

    public abstract void renderAnnotation(LeafLayout line);

    /** Encloses the cloned line of range markers that a chain lays out ahead of its containers. */
    public abstract void enter(ChainWrapper wrapper);

    public abstract void leave(ChainWrapper wrapper);

    /** Opens the runs of a line container; its items follow, then end. */
    public abstract void begin(TextRunLayout line);

    public abstract void end(TextRunLayout line);

    /** True when runs are taken in reading (logical) order, false for visual order. */
    public abstract boolean isLogicalOrder();

    /** A content control starts at the run. */
    public abstract void open(ControlStart start);

    /** A nested field begins at the run. */
    public abstract void push(FieldBegin begin);

    /** A non-nested field start of one part, attached without an item of its own. */
    public abstract void attach(FieldSetup setup);

    public abstract void visit(LineBoxLayout lineBox);

    public abstract void endVisit(LineBoxLayout lineBox);

    public abstract void visit(NodeLayout2 node);

    public abstract void visitTextNode(TextNode5 node);

    public abstract void visitFootnoteNode(FootnoteNode node);

    public abstract void visitItem(CellRoleNode item);

    /** A run whose item has a source reference. */
    public abstract void visit(LazyLongValue item);

    public abstract void visitTimeBased(TimeBasedNode node);

    /** Every cell is entered and exited; only primary cells pass their lines and children between. */
    public abstract void enterCell(CellMergeNode cell);

    public abstract void exitCell(CellMergeNode cell);
}
