package app.render;

/** A piece of text in a style (font and fill), as a layout element. */
public class TextElement implements LayoutElement {
    public final String text;
    public final Style style;

    public TextElement(String text, Style style) {
        this.text = text;
        this.style = style;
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
