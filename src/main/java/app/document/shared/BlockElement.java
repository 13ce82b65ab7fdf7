package app.document.shared;

/** One paragraph inside a BlockGroupElement; its content is written into it. */
public final class BlockElement extends ElementContainer {
}
