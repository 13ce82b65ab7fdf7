package app.render;

/** HtmlTreeBuilder.layoutNodes, the nodes the HTML import laid out; the builder only makes and holds it. */
public final class ReferenceMap<T> {
}
