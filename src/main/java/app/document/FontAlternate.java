package app.document;

/**
 * An alternate font named by a FontNode.
 */
public final class FontAlternate {
    public String name;
}
