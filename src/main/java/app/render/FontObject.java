package app.render;

/**
 * A logical font of an EMF object table (the fields of LOGFONT): height and width in logical
 * units, escapement in tenths of a degree, weight (400 normal, 700 bold), style flags, charset
 * and face name.
 */
public final class FontObject {
    public int index;
    public int height;
    public int width;
    public int escapement;
    public int weight;
    public boolean italic;
    public boolean underline;
    public boolean strikeOut;
    public FontCharset charSet = FontCharset.DEFAULT;
    /** The unit height is measured in (EMF+ units; 2 is pixels for EMF fonts). */
    public int unit;
    public String faceName = "";

    /** A font of the classic EMF table (true) measures in logical pixels. */
    public FontObject(boolean logical) {
        this.unit = logical ? 2 : 3;
    }

    /** The face name, cut at the first NUL and trimmed. */
    public void setFaceName(String name) {
        String n = name == null ? "" : name;
        int nul = n.indexOf('\0');
        faceName = (nul >= 0 ? n.substring(0, nul) : n).trim();
    }

    public boolean isBold() {
        return weight >= 600;
    }

    /**
     * Whether the glyphs may be stretched to the record's aspect: a font with no width of its own
     * takes its width from the height, so a non-uniform scale has to widen it.
     */
    public boolean stretchable() {
        return width == 0;
    }

    /**
     * The font of an EMF+ record: the em size (the height's magnitude) in the font's unit, the
     * style and the typeface of the face name from the state's fonts.
     */
    public FontRef resolve(StateHolder.State state) {
        int style = (isBold() ? 1 : 0) | (italic ? 2 : 0);
        return new FontRef(Math.abs(height), style, state.options.fontResolver.load(faceName, style));
    }
}
