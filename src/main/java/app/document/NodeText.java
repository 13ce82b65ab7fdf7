package app.document;

/**
 * A position in the text of a node: the node (anchor) and the character offset in it.
 * SwitchParser's Resolver.rebase moves the sides of a field's switch ranges onto a new text node
 * with the offsets they had.
 */
public final class NodeText {
    public final TextNode anchor;
    public final int offset;

    public NodeText(TextNode anchor, int offset) {
        this.anchor = anchor;
        this.offset = offset;
    }
}
