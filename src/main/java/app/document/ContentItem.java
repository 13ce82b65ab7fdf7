package app.document;

/**
 * One item of an element's generated content (the CSS content property: a string, a counter, an
 * attribute value...), which hands its text to a TextCollector. BlockRenderer.getTextContent walks
 * the items of the current entry's ContentSequence; nothing in the tree creates one yet.
 */
public interface ContentItem {
    void accept(TextCollector collector);
}
