package app.document;

/**
 * The container a text block's paragraphs sit in, with the container style LayoutMeasurer reads
 * (a style with flags 2048 keeps an auto-sized block from being measured in advance).
 * LayoutMeasurer only reads it; nothing in the tree creates it yet.
 */
public class ParagraphContainer extends ParagraphStory {
    public ContainerStyle style;

    public ParagraphContainer(ContainerStyle style) {
        this.style = style;
    }

    public final ContainerStyle getStyle() {
        return this.style;
    }

    /** The body node type (3), as the story that holds paragraphs (the project's own choice). */
    @Override
    public int getNodeType() {
        return 3;
    }
}
