package app.document;

/**
 * The layout story of the comments (story type 4).
 */
public final class CommentStory extends StoryNode {
    /**
     * Returns a new, empty CommentStory; nothing from this instance is copied.
     */
    @Override
    public final LayoutNode3 createInstance() {
        return new CommentStory();
    }
}
