package app.document;

import app.render.TextCompare;

/**
 * A building block (w:docPart, node type 32): a child of the glossary document (PartContext) that
 * holds its properties (w:docPartPr: name, category name and gallery, behavior, types,
 * description, style, guid) and its body (w:docPartBody) as sections. Content controls name one
 * as their placeholder.
 */
public class BuildingBlock extends Container<Node2> {
    /** w:name val. */
    public String name;
    /** w:name decorated. */
    public boolean nameDecorated;
    /** w:category/w:name val. */
    public String categoryName;
    /** w:category/w:gallery, a DocPartEnums.galleries code. */
    public int gallery;
    /** w:behaviors/w:behavior, a DocPartEnums.behaviors code. */
    public int behavior;
    /** w:types/w:type, a DocPartEnums.types code; 7 for all types. */
    public int types;
    /** w:description val. */
    public String description;
    /** w:style val. */
    public String style;
    /** w:guid; the nil key writes no w:guid. */
    public TextCompare guid = TextCompare.NIL_KEY;
    /** The kind of part ContentCopier checks before copying a placeholder into another glossary. */
    public int kind;

    /** A part of the glossary (null when it has none yet). */
    public BuildingBlock(PartContext glossary) {
        super(glossary);
    }

    @Override
    public int getNodeType() {
        return 32;
    }

    /** The body of a part is sections, as DocxExporter.walkBody writes them. */
    @Override
    public boolean acceptsChild(Node2 newChild) {
        return newChild.getNodeType() == 2;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return acceptChildren(visitor);
    }

    @Override
    public int getVisitResult(DocumentVisitor visitor) {
        return visitor.writeDocPart(this);
    }

    /** No visitor has an end call for a part; the traversal goes on. */
    @Override
    public int getVisitAction(DocumentVisitor visitor) {
        return DocumentVisitor.CONTINUE;
    }
}
