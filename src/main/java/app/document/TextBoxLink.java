package app.document;

/**
 * The link of a textbox to the textbox its text flows on into: the id of that textbox's shape.
 */
public final class TextBoxLink {
    public int id;

    public TextBoxLink(int id) {
        this.id = id;
    }
}
