package app.document;

/**
 * A part that belongs to one document: Document2.auxiliaryPart, made by AuxiliaryPartFactory when
 * DocumentLayoutVisitor.beginDocument finds the document's default attributes populated. It holds
 * the document it belongs to; nothing in the tree reads it yet.
 */
public final class AuxiliaryPart {
    public Document2 document;
}
