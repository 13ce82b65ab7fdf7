package app.render;

/**
 * A commented range as drawn on a page (ShapeTextHandler): the boxes of its lines and the bounds
 * around them, the comment's author and text, its id and the id it answers (both "page-id", ""
 * when not set), the colour given to the author, and the comment's attributes.
 */
public final class HighlightRegion {
    public final Bounds bounds;
    public final PathBuffer boxes;
    public final String author;
    public final String text;
    public final String id;
    public final String parentId;
    public final Color2 color;
    public final AttributeData attributes;

    public HighlightRegion(Bounds bounds, PathBuffer boxes, String author, String text, String id, String parentId,
            Color2 color, AttributeData attributes) {
        this.bounds = bounds;
        this.boxes = boxes;
        this.author = author;
        this.text = text;
        this.id = id;
        this.parentId = parentId;
        this.color = color;
        this.attributes = attributes;
    }
}
