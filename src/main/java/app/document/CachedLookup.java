package app.document;

/**
 * A field start's cached lookup: the block where a successful walk started and the paragraph it
 * found, so that a later walk reaching that block reuses the result.
 */
public final class CachedLookup {
    public BlockBox2 startBlock;
    public Paragraph result;
}
