package app.document;

import app.render.IntList;

/**
 * The attributes of a text block (TextBlock.attributes) that LayoutMeasurer and OffsetLayout read:
 * whether the block is enabled, fits itself to its content (autoFit) or has that suppressed, how it
 * is sized, whether offsets are ignored when it is placed, and the layout values a fresh
 * measurement starts from. Nothing in the tree creates it yet.
 */
public final class BlockAttributes {
    public boolean enabled;
    public boolean autoFit;
    public boolean suppressed;
    public boolean ignoresOffset;
    public SizeRule sizing;
    public IntList values;
}
