package app.render;

/**
 * A font as SVG text is laid out with: the face it is drawn from, at a size and with style bits
 * (1 bold, 2 italic, 4 underline, 8 line-through). It measures with the face's typeface.
 */
public class Font extends FontFace {
    public final FontFace face;

    public Font(float size, int style, FontFace face) {
        super(face.fillColor, style, face.encoding);
        this.face = face;
        this.typeface = face.typeface;
        this.size = size;
    }
}
