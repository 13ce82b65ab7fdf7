package app.document;

/**
 * What an inline node's details tell the frame matching of XmlUtil.findMatchingParent: whether the
 * node shows, and its width (a following frame matches only at the same width).
 */
public class TextDetailsHolder {
    public boolean visible;
    public float width;

    public boolean isVisible() {
        return visible;
    }

    public float getWidth() {
        return width;
    }
}
