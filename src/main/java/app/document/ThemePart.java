package app.document;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A document's theme: its colour scheme, the major (heading) and minor (body) fonts by script,
 * and the fill and line styles that shapes refer to by index. part is the package part it was
 * read from, kept to write it back; null for a theme built in memory.
 */
public class ThemePart implements Marker4 {
    public static final String DRAWINGML_NAMESPACE = "http://schemas.openxmlformats.org/drawingml/2006/main";
    /** Font ids as theme references give them: the group in the high half, the script below. */
    public static final int MAJOR_FONTS = 1;
    public static final int MINOR_FONTS = 2;
    /** Script index of the Latin font. */
    public static final int LATIN = 1;

    public app.render.PackagePart part;
    public String namespace = DRAWINGML_NAMESPACE;
    public Document2 owner;
    public Document2 document;
    public String name = "Office Theme";
    /** Scheme colours by index (dk1, lt1, dk2, lt2, accent1-6, hlink, folHlink, ...). */
    public final HashMap<Integer, FormulaPart> colors = new HashMap<>();
    public final HashMap<Integer, String> majorFonts = new HashMap<>();
    public final HashMap<Integer, String> minorFonts = new HashMap<>();
    public final ArrayList<Shape> fillStyles = new ArrayList<>();
    public final ArrayList<FormulaPart> lineStyles = new ArrayList<>();

    /**
     * The theme a document without one uses: the usual body and heading fonts.
     */
    public static ThemePart createDefault() {
        ThemePart theme = new ThemePart();
        theme.majorFonts.put(LATIN, "Calibri Light");
        theme.minorFonts.put(LATIN, "Calibri");
        return theme;
    }

    public FormulaPart getColor(int index) {
        return colors.get(index);
    }

    public void setColor(int index, FormulaPart color) {
        colors.put(index, color);
    }

    public String getMajorFont(int script) {
        return majorFonts.get(script);
    }

    public String getMinorFont(int script) {
        return minorFonts.get(script);
    }

    /**
     * The font a theme font id names: MAJOR_FONTS or MINOR_FONTS in the high 16 bits, the
     * script in the low ones. Another group gives null.
     */
    public String getFont(int id) {
        int group = id >>> 16;
        int script = id & 0xFFFF;
        if (group == MAJOR_FONTS) {
            return getMajorFont(script);
        }
        if (group == MINOR_FONTS) {
            return getMinorFont(script);
        }
        return null;
    }

    /** The fill style at index, or null past the end. */
    public Shape getShapeAt(int index) {
        return index >= 0 && index < fillStyles.size() ? fillStyles.get(index) : null;
    }

    /** The line style at index, or null past the end. */
    public FormulaPart getPart(int index) {
        return index >= 0 && index < lineStyles.size() ? lineStyles.get(index) : null;
    }

    /**
     * A copy with its own tables; the copy keeps the part and has no owner.
     */
    public ThemePart copy() {
        ThemePart result = new ThemePart();
        result.part = part;
        result.namespace = namespace;
        result.name = name;
        for (java.util.Map.Entry<Integer, FormulaPart> e : colors.entrySet()) {
            result.colors.put(e.getKey(), e.getValue() == null ? null : e.getValue().copy());
        }
        result.majorFonts.putAll(majorFonts);
        result.minorFonts.putAll(minorFonts);
        result.fillStyles.addAll(fillStyles);
        result.lineStyles.addAll(lineStyles);
        result.effectStyles.addAll(effectStyles);
        return result;
    }

    /**
     * Replaces the theme font references in the run properties by the font names this theme
     * gives them, so that properties from documents with different themes compare by name.
     */
    public static void applyFontTheme(ThemePart theme, DocProperties props) {
        if (props == null) {
            return;
        }
        if (props.getFontFamily().isThemeRef()) {
            props.setAsciiFont(FontName.resolve(props.getFontFamily(), theme));
        }
        if (props.getFontAltName().isThemeRef()) {
            props.setHAnsiFont(FontName.resolve(props.getFontAltName(), theme));
        }
        if (props.getFontNameComplex().isThemeRef()) {
            props.setCsFont(FontName.resolve(props.getFontNameComplex(), theme));
        }
    }

    /** The theme's effect styles (a:effectStyleLst), in order. */
    public final ArrayList<EffectStyle> effectStyles = new ArrayList<>();

    /** The effect style at index, or null past the end. */
    public EffectStyle getEffectStyle(int index) {
        return index >= 0 && index < effectStyles.size() ? effectStyles.get(index) : null;
    }
}
