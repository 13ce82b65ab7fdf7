package app.render;

/** A piece of text in a font, as a layout element. */
public class TextElement {
    public final String text;
    public final FontDescriptor font;

    public TextElement(String text, FontDescriptor font) {
        this.text = text;
        this.font = font;
    }

    public final String getText() {
        return text;
    }
}
