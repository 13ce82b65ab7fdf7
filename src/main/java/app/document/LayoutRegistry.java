package app.document;

/**
 * The parent of layout boxes that keeps them registered under their owner: LayoutBox3 unregisters
 * its owner box before clearing it. Nothing in the tree implements it yet.
 */
public interface LayoutRegistry {
    void unregister(LayoutBox4 box);
}
