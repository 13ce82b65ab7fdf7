package app.render;

/** The listener a text box hands itself to when it is made; it keeps the box it listens for. */
public final class TextBoxListener {
    public final TextBox box;

    public TextBoxListener(TextBox box) {
        this.box = box;
    }
}
