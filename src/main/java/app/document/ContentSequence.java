package app.document;

import java.util.ArrayList;

/**
 * An element's generated content (the CSS content property) as its items in order. Read by
 * BlockRenderer.getTextContent through ElementEntry.getContent(); nothing in the tree creates one
 * yet.
 */
public class ContentSequence {
    public ArrayList<ContentItem> items = new ArrayList<>();
}
