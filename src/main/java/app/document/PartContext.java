package app.document;

/**
 * The glossary document of a document (node type 31): the building blocks (document parts, node
 * type 32) that content controls use as placeholders, kept beside the main document
 * (Document2.pageSetup). Its settings, variables, theme, shape table and defaults are the main
 * document's.
 */
public class PartContext extends BaseNode2<Node2> {
    /** The main document this glossary belongs to. */
    public Document2 document;

    private DocPartList partList;

    public PartContext() {
    }

    /** The building blocks, read live from the children. */
    public DocPartList getPartList() {
        if (partList == null) {
            partList = new DocPartList(this);
        }
        return partList;
    }

    /**
     * Copies a building block, from this or another document, into this glossary (not yet
     * inserted); mode is ContentCopier's copy mode.
     */
    public Node2 copyPart(Node2 node, boolean deep, int mode, CopyOptions options) {
        ContentCopier copier = new ContentCopier(node.getBase(), this, mode);
        return copier.importNode(node, deep, options);
    }

    /** A copy of the glossary with its building blocks when deep; the caller sets its document. */
    public Node2 copyDocument(boolean deep, CopyOptions options) {
        PartContext copy = (PartContext) cloneNode(deep, options);
        copy.partList = null;
        return copy;
    }

    @Override
    public int getNodeType() {
        return 31;
    }

    @Override
    public boolean acceptsChild(Node2 otherNode) {
        return otherNode.getNodeType() == 32;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return acceptChildren(visitor);
    }

    @Override
    public int getVisitResult(DocumentVisitor visitor) {
        return visitor.visitGlossaryDocumentStart(this);
    }

    @Override
    public int getVisitAction(DocumentVisitor visitor) {
        return visitor.visitGlossaryDocumentEnd(this);
    }

    @Override
    public ListenerChain getListeners() {
        return document.getListeners();
    }

    @Override
    public void beginScope(int kind) {
        document.beginScope(kind);
    }

    @Override
    public void endScope(int kind) {
        document.endScope(kind);
    }

    @Override
    public boolean isEmpty() {
        return document.isEmpty();
    }

    @Override
    public boolean isInScope() {
        return document.isInScope();
    }

    @Override
    public ShapeMapper getPainter() {
        return document.getPainter();
    }

    @Override
    public ThemePart getProperties() {
        return document.getProperties();
    }

    @Override
    public Object getRawObject(int propertyId) {
        return document.getRawObject(propertyId);
    }

    @Override
    public Object getDirectValue(int propertyId) {
        return document.getDirectValue(propertyId);
    }

    /** Sets the value in the main document's settings, which the glossary reads. */
    @Override
    public void setRawValue(int propertyId, Object value) {
        document.getSettings().attributes.setProperty(propertyId, value);
    }

    @Override
    public Object getDefaultValue(int propertyId) {
        return document.getDefaultValue(propertyId);
    }

    @Override
    public DocumentOptions getSettings() {
        return document.getSettings();
    }

    /** Refreshes the rows of the tables in the building blocks' sections. */
    @Override
    public void refreshChildren() {
        NodeList3<ParagraphState> rows = new NodeList3<>(this, 6, true);
        for (ParagraphState row : rows) {
            if (row.hasCells()) {
                row.refresh();
            }
        }
    }

    @Override
    public DocumentVariables getVariables() {
        return document.getVariables();
    }
}
