/*
 * Holds a border's style code, size and colour, fills them from a space-separated description in
 * parseBorder, and converts them into a Border in buildPdfBorder. Style starts at 0 and colour at
 * Color2.N1.
 */
package app.document;

import app.render.Color2;
import app.render.MathUtils;
import app.render.StringUtils;

/**
 * Describes the style, width and colour of a border.
 */
public final class BorderSpec3 {
   public int style;
   public double size;
   public Color2 color = Color2.N1;

    /**
     * A null source leaves the Border's style, colour and width at their defaults. Unless
     * skipWidth is set, width is read as centimetres, turned into points and capped at 31: 0.5 cm
     * gives about 14.17 pt, while 2 cm gives 56.7 and is cut to 31.
     */
    public static Border buildPdfBorder(BorderSpec3 source, double width, boolean skipWidth) {
        final Border target;
        target = new Border();
        if (source != null) {
            target.setStyle(source.style);
            target.beforeChange();
            target.color = source.color;
            target.width = StyleUtils.scaleByMarker(target, source.size) / 8.0;
        }
        if (!skipWidth) {
            double points = width * 28.34645669291339D;
            target.space = MathUtils.clamp(points > 31D ? 31D : points);
        }

        // A border that still matches Border.DEFAULT is flagged as suppressed.
        if (target.has(Border.DEFAULT))
            target.suppressed = true;
        return target;
    }

    /**
     * A null target gets a fresh instance. "none" must match exactly, before any normalising, and
     * resets only the style, keeping size and colour. Otherwise each token is classified on its
     * own as colour, measure or style word, so token order does not matter, and a later colour or
     * measure overwrites an earlier one.
     */
    public static BorderSpec3 parseBorder(BorderSpec3 target, String raw) {
        if (target == null) target = new BorderSpec3();
        if ("none".equals(raw)) {
            target.style = 0;
        } else {
            String[] list = StringUtils.split(raw, ' ');
            for (final String part : list) {
                String token = StringUtils.normalize(part);
                // A measure that rounds to zero whole twips is swapped for a small positive inch
                // value, so the border still gets a non-zero size.
                if (MeasureUnits.isValidMeasure(token) && MeasureUnits.toWholeTwips(token) == 0) {
                    token = "0.0034in";
                }
                if (StringUtils.startsWith(token, "#", 5) || "transparent".equals(token)) {
                    target.color = StyleUtils.parseColor(token);
                } else if (MeasureUnits.isValidMeasure(token)) {
                    target.size = MeasureUnits.toCentimetres(token);
                } else {
                    // Only the first style word counts, and only while the style is still 0; any
                    // word whose index is not listed gives style 1.
                    if (target.style == 0) {
                        int occurrences;
                        switch (ColorNames.lookup.indexOf(token)) {
                            default:
                                occurrences = 1;
                                break;
                            case 95:
                                occurrences = 0;
                                break;
                            case 103:
                                occurrences = 6;
                                break;
                            case 104:
                                occurrences = 7;
                                break;
                            case 105:
                                occurrences = 3;
                                break;
                            case 106:
                                occurrences = 24;
                                break;
                            case 107:
                                occurrences = 25;
                                break;
                            case 108:
                                occurrences = 26;
                                break;
                            case 109:
                                occurrences = 27;
                                break;
                        }
                        target.style = occurrences;
                    }
                }
            }
        }
        return target;
    }
}
