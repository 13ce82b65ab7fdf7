package app.document;

/**
 * A box that can be chained to boxes of the same run in other boxes (through prevLink/nextLink),
 * so that one piece of content continues across them.
 */
public abstract class ChainableNode extends ContainerBox {
}
