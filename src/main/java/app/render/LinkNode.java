package app.render;

/** A hyperlink area of a page, handed to a render device's drawLink. */
public final class LinkNode {
}
