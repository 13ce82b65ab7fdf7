package app.render;

/** A run of a text element's characters of one kind, in one font, with its advance. */
public class RunSegment extends RunItem {
    public final TextElement element;
    public final FontRef font;
    public final String text;
    public final int kind;
    private final double width;

    public RunSegment(TextElement element, FontRef font, String text, int kind) {
        this.element = element;
        this.font = font;
        this.text = text;
        this.kind = kind;
        this.width = measure(font, text);
    }

    /** The advance of the text in the font: its glyphs' advances at the font size. */
    public static double measure(FontRef font, String text) {
        Element2 face = font.typeface;
        double width = 0.0;
        for (int i = 0; i < text.length(); ) {
            int code = text.codePointAt(i);
            width += face.glyphAdvance(face.glyphTable.byCodePoint(code).index, font.size);
            i += Character.charCount(code);
        }
        return width;
    }

    @Override
    public int getKind() {
        return kind;
    }

    @Override
    public double getWidth() {
        return width;
    }

    /** The run as a drawn text node with its baseline origin at (x, y). */
    public TextRun toNode(double x, double y) {
        FontFace face = new FontFace(Color2.DEFAULT_TEXT, font.style, value -> value);
        face.typeface = font.typeface;
        face.size = font.size;
        return new TextRun(face, element.style.fill, MathUtil.point((float) x, (float) y), text);
    }
}
