package app.render;

/** A bookmark (outline entry) of a page, handed to a render device's drawBookmark. */
public final class BookmarkNode {
}
