package app.render;

/** Conversions of font design units: text space is 20480 units per em, as written SVG glyphs use. */
public final class FontUnits {
    public static final int TEXT_SPACE_EM = 20480;

    private FontUnits() {
    }

    public static double toTextSpace(float designUnits, Element2 font) {
        return (double) designUnits * TEXT_SPACE_EM / font.unitsPerEm;
    }
}
