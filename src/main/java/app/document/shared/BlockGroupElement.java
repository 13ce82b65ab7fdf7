package app.document.shared;

/**
 * The group that consecutive paragraphs of one container share; each paragraph gets its own
 * BlockElement in it.
 */
public final class BlockGroupElement extends ElementContainer {
}
