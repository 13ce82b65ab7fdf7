/*
 * A content node carrying a text string; copy() uses the copy constructor, which passes the
 * original to the superclass and takes over its text reference.
 */
package app.document;

public class TextNode2 extends ContentHandler {
    public String text;

    public TextNode2(TextNode2 other) {
        super(other);
        this.text = other.text;
    }

    public TextNode2() {
    }

    public TextNode2(ContentHandler owner) {
        super(owner);
    }

    @Override
    public final ContentHandler copy() {
        return new TextNode2(this);
    }
}
