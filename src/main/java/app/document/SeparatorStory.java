package app.document;

/**
 * The story of a footnote or endnote separator, continuation separator or continuation notice
 * (story types 12-17).
 */
public final class SeparatorStory extends StoryNode {
    /**
     * Returns a new, empty SeparatorStory; nothing from this instance is copied.
     */
    @Override
    public final LayoutNode3 createInstance() {
        return new SeparatorStory();
    }
}
