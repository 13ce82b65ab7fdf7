package app.document;

/**
 * One entry of HtmlTreeBuilder's element records.
 */
public final class ElementRecord {
}
