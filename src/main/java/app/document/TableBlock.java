package app.document;

/**
 * A block of kind 3: a table, with its table properties (ObjectPool acquires them beside the
 * block's own) and its grid definition (DocumentLayoutVisitor.visitTable trims and completes it).
 * Read by DocumentVisitor, DocumentLayoutVisitor and ObjectPool; nothing in the tree creates it yet.
 */
public class TableBlock extends BlockNode {
    public PropertyMap tableProps;
    public TableGridDefinition grid;

    public TableBlock(BaseNode2 doc, FormulaDefaults metrics) {
        super(doc, metrics);
    }
}
