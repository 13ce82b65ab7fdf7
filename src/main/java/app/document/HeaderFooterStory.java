package app.document;

/**
 * The layout story of a header or footer (story types 6 to 11). Its parts go into the boxes its
 * host finds for them.
 */
public final class HeaderFooterStory extends StoryNode {
    /**
     * Returns a new, empty HeaderFooterStory; nothing from this instance is copied.
     */
    @Override
    public final LayoutNode3 createInstance() {
        return new HeaderFooterStory();
    }
}
