package app.document;

/**
 * Where an HTML import's output goes; HtmlTreeBuilder holds one in its outputTarget field and reads
 * nothing from it.
 */
public final class OutputTarget {
}
