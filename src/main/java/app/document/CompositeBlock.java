package app.document;

/**
 * A block node that holds other blocks (DocxBodyReader's alt chunk merge: a chunk that replaces
 * a section inside such a block has the paragraph before the block merged into it through
 * Container.insertNode and Container.mergeWith). Nothing in the tree creates one yet.
 */
public abstract class CompositeBlock extends Container<Node2> {

    public CompositeBlock(BaseNode2 document) {
        super(document);
    }
}
