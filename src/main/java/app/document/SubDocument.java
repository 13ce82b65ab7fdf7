package app.document;

/**
 * A document embedded in another (a sub-document node): DocumentVisitor visits it, and
 * DocumentLayoutVisitor normalizes its styles as it does the main document's. Abstract: its
 * scope, emptiness and node type are answered by a concrete kind. Nothing in the tree creates one yet.
 */
public abstract class SubDocument extends BaseNode2<Node2> {
}
