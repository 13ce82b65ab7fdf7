package app.document;

/**
 * The offset layout of a table block (LayoutBlock.offsetLayout); the block only holds it.
 */
public final class OffsetInfo {
}
