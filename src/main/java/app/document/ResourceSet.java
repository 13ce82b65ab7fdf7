package app.document;

/** HtmlTreeBuilder.resources, the resources of the page being imported; the builder only holds it. */
public final class ResourceSet {
}
