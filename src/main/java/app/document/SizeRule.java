package app.document;

/**
 * How a text block is sized (BlockAttributes.sizing): automatically, relative to its container,
 * or to a fixed size (fixedSize; zero or less means the natural width). LayoutMeasurer reads it;
 * nothing in the tree creates it yet.
 */
public final class SizeRule {
    public boolean auto;
    public boolean relative;
    public boolean fixed;
    public int fixedSize;

    public boolean isAuto() {
        return auto;
    }

    public boolean isRelative() {
        return relative;
    }

    public boolean hasFixedSize() {
        return fixed;
    }
}
