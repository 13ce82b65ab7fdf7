package app.document;

/** A value of HtmlTreeBuilder.namedStyles (styles by name); the builder only holds the map. */
public final class NamedStyle {
}
