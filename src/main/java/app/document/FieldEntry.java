package app.document;

/**
 * A field of the HTML import, as HtmlTreeBuilder.fieldItems holds them. The builder only keeps the
 * list; nothing in it reads an entry's content.
 */
public final class FieldEntry {
}
