package app.document;

/**
 * The style of a paragraph container: its flags (LayoutMeasurer quick-measures an auto-sized block
 * only when they are 2048). Nothing in the tree creates it yet.
 */
public final class ContainerStyle {
    public int flags;

    public int getFlags() {
        return flags;
    }
}
