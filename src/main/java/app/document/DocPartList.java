package app.document;

/**
 * The building blocks of a glossary document (its node type 32 children), in document order, read
 * live from the tree.
 */
public final class DocPartList extends NodeList3<BuildingBlock> {
    public DocPartList(PartContext glossary) {
        super(glossary, 32, false);
    }
}
