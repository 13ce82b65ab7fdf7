package app.render;

/** A piece of text in a style (font and fill), as a layout element. */
public class TextElement implements LayoutElement {
    public final String text;
    public final Style style;
    /** The font of a span that names it by its table entry rather than by a style. */
    public final FontDescriptor font;

    public TextElement(String text, Style style) {
        this.text = text;
        this.style = style;
        this.font = null;
    }

    public TextElement(String text, FontDescriptor font) {
        this.text = text;
        this.style = null;
        this.font = font;
    }

    public final String getText() {
        return text;
    }

    public final Style getStyle() {
        return style;
    }

    /** The font and fill of a text element. */
    public static final class Style {
        public final FontRef font;
        public final FillStyle fill;

        public Style(FontRef font, FillStyle fill) {
            this.font = font;
            this.fill = fill;
        }
    }
}
