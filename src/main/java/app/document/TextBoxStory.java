package app.document;

/**
 * The story of a text box (story type 5).
 */
public final class TextBoxStory extends StoryNode {
    /**
     * Returns a new, empty TextBoxStory; nothing from this instance is copied.
     */
    @Override
    public final LayoutNode3 createInstance() {
        return new TextBoxStory();
    }
}
