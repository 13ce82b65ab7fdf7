package app.document;

/** HtmlTreeBuilder.listRenderer, the handler of li elements; the builder only holds it. */
public final class LiHandler {
}
