/*
 * Converts CSS color text and color-function tokens into CssColor values. parseColor tries
 * NamedColors first and falls back to the system keywords in SYSTEM_COLOR_NAMES, each mapped to a
 * Palette color. parseHexColor packs three or six hex digits. parseRgbFunction and toHueValue read
 * tokens from an Iterator2 that the caller has placed at a component, and hslToRgb computes one
 * 0–255 channel. Failures give null, or -Double.MAX_VALUE from toHueValue, and the iterator is
 * left wherever reading stopped. Hex and rgb results get an opaque alpha byte.
 */
package app.document;

import app.render.Color2;
import app.render.Item2;
import app.render.Key;
import app.render.MathUtils;
import app.render.Palette;
import app.render.StringUtil;

/**
 * Parses CSS color values.
 */
public final class ColorParser {

    /**
     * Each keyword's position is its case number in parseColor, so inserting or reordering names
     * here shifts every mapping below.
     */
    public static final Key SYSTEM_COLOR_NAMES = new Key (
            // CSS system color keywords
            "activeborder", "activecaption", "captiontext",
            "appworkspace", "background", "buttonface", "threedface",
            "buttonhighlight", "buttonshadow",
            "threeddarkshadow", "threedhighlight", "threedlightshadow",
            "threedshadow", "buttontext", "graytext", "highlight",
            "highlighttext", "inactiveborder", "inactivecaption",
            "inactivecaptiontext", "infobackground", "infotext",
            "menu", "menutext", "scrollbar", "window", "windowframe",
            "windowtext");

    /**
     * Parses a named color or a CSS system color keyword.
     *
     * @param value string representation of a color value
     *
     * @return an instance of {@code CssColor} carrying the parsed color; or
     *         {@code null} if the value names no known color
     */
    public static CssColor parseColor (
            String  value) {

        value = StringUtil.normalize (value);
        Color2 color = NamedColors.find (value);
        // System keywords are tried only when no named color matched, so a named color wins over a
        // keyword with the same spelling.
        if (color.isEmpty()) {
            switch (SYSTEM_COLOR_NAMES.indexOf
                        (StringUtil.normalize (value))) {
            case 0: // activeborder
                color = Color2.fromArgb (Palette.ACTIVE_BORDER);
                break;

            case 1: // activecaption
                color = Color2.fromArgb (Palette.ACTIVE_CAPTION);
                break;

            case 2: // captiontext
                color = Color2.fromArgb (Palette.colors[2]);
                break;

            // appworkspace and window resolve to the same palette entry, as do the other grouped
            // cases below.
            case 3: // appworkspace
            case 25: // window
                color = Color2.fromArgb (Palette.APP_WORKSPACE);
                break;

            case 4: // background
            case 5: // buttonface
            case 6: // threedface
                color = Color2.fromArgb (Palette.CONTROL);
                break;

            case 13: // buttontext
                color = Color2.fromArgb (Palette.colors[18]);
                break;

            case 7: // buttonhighlight
                color = Color2.fromArgb (Palette.CONTROL_LIGHT);
                break;

            case 8: // buttonshadow
            case 9: // threeddarkshadow
            case 12: // threedshadow
                color = Color2.fromArgb (Palette.CONTROL_DARK);
                break;

            case 11: // threedlightshadow
                color = Color2.fromArgb (Palette.lightGray);
                break;

            case 10: // threedhighlight
                color = Color2.fromArgb (Palette.whiteAlt2);
                break;

            case 14: // graytext
                color = Color2.fromArgb (Palette.GRAY_TEXT);
                break;

            case 15: // highlight
                color = Color2.fromArgb (Palette.HIGHLIGHT);
                break;

            case 16: // highlighttext
                color = Color2.fromArgb (Palette.HIGHLIGHT_TEXT);
                break;

            case 17: // inactiveborder
                color = Color2.fromArgb (Palette.INACTIVE_BORDER);
                break;

            case 18: // inactivecaption
                color = Color2.fromArgb (Palette.INACTIVE_CAPTION);
                break;

            case 19: // inactivecaptiontext
                color = Color2.fromArgb (Palette.INACTIVE_CAPTION_TEXT);
                break;

            case 20: // infobackground
                color = Color2.fromArgb (Palette.INFO);
                break;

            case 21: // infotext
                color = Color2.fromArgb (Palette.INFO_TEXT);
                break;

            case 22: // menu
                color = Color2.fromArgb (Palette.MENU);
                break;

            case 23: // menutext
                color = Color2.fromArgb (Palette.MENU_TEXT);
                break;

            case 24: // scrollbar
                color = Color2.fromArgb (Palette.SCROLL_BAR);
                break;

            case 26: // windowframe
                color = Color2.fromArgb (Palette.WINDOW_FRAME);
                break;

            case 27: // windowtext
                color = Color2.fromArgb (Palette.WINDOW_TEXT);
                break;

            // Any index without a case lands here, so the method returns null.
            default:
                color = Color2.EMPTY;
                break;
            }
        }
        return (!color.isEmpty()) ? new CssColor (color) : null;
    }

    /**
     * Reads one hsl() component: a number if {@code hsla} is set, otherwise
     * a comma followed by a percentage.  Returns {@code -Double.MAX_VALUE} if
     * the tokens do not match.
     */
    public static double toHueValue (Iterator2 it,
                                                    boolean hsla) {

        // Without hsla, a separator token of type 17 is read and checked first; it is consumed
        // even when the check fails.
        if (!hsla && it.next().type != 17) {
            return - Double.MAX_VALUE;
        }

        Item2 first = it.next();
        // The value token is consumed whether or not its type matches.
        int code = (hsla) ? 9 : 10;
        return (first.type == code)
                ? ((NumberToken) first).value : - Double.MAX_VALUE;
    }

    /**
     * Reads three components separated by type-17 tokens and then requires the closing type-19
     * token; any mismatch returns null, and the tokens already read are not restored.
     */
    public static CssColor parseRgbFunction (Iterator2 it)
    {
        Item2 first = null;
        int iColor = 0;
        for (int i = 0; i < 3; ++ i) {
            if (i > 0 && it.next().type != 17) {
                return null;
            } else {
                Item2 item = it.next();
                int code = item.type;
                // Each component must be type 9 or 10, and all three must share the first
                // component's type, so mixing the two kinds yields null.
                if (code != 9 && code != 10
                        || (first != null && item.type != first.type)) {
                    return null;
                } else if (first == null) {
                    first = item;
                }

                double value = ((NumberToken) item).value;
                // A type-10 value is scaled by 2.55, so 100 becomes 255 and 50 becomes 127.5
                // before rounding.
                if (item.type == 10) {
                    value *= 2.55;
                }

                // Shifting before each OR puts the first component in bits 16–23 and the last in
                // bits 0–7: 255, 128 and 0 pack to 0xFF8000.
                iColor <<= 8;
                iColor |= MathUtils.roundToInt (MathUtils.clamp (value, 255));
            }
        }

        if (it.next().type != 19) { // expect the closing parenthesis
            return null;
        }
        // opaque alpha
        return new CssColor (new Color2 (iColor - 16777216));
    }

    public static int hslToRgb (double m1,
                                          double m2,
                                          double h) {

        // At most one period of 6 is added or removed, so -1 becomes 5 and 7 becomes 1.
        if (h < 0) {
            h += 6;
        }
        if (h > 6) {
            h -= 6;
        }

        // The result rises linearly from m1 to m2 over [0,1), stays at m2 over [1,3), falls back
        // to m1 over [3,4) and stays at m1 from 4 on; with m1 = 0 and m2 = 1, h = 3.5 gives 0.5.
        double result = (h < 1) ? (m2 - m1) * h + m1
                    : (h < 3) ? m2
                    : (h < 4) ? (4 - h) * (m2 - m1) + m1
                    : m1;

        // The value is scaled to 0–255 and rounded with Math.round, so 0.5 gives 127.5 and then
        // 128.
        return (int) Math.round (MathUtils.clamp (result * 255.0, 255));
    }

    /**
     * Accepts exactly three or six characters; any other length, or any character outside 0–9, A–F
     * and a–f, returns null.
     */
    public static CssColor parseHexColor (String value) {
        // three or six hex digits
        if (value.length() != 3 && value.length() != 6) {
            return null;
        }

        int skip;
        int unit;

        // For three digits, each digit d is multiplied by 17 and shifted in by 8 bits, which
        // doubles it: "f80" yields 0xFF8800. Six digits shift by 4 with unit 1, one nibble each.
        if (value.length() == 3) {
            // simplified #RGB format
            skip = 1 << 3;
            unit = 17;
        } else {
            skip = 4;
            unit = 1;
        }

        // Only 24 bits are accumulated; the final subtraction of 16777216 sets the top byte to
        // 0xFF, since -16777216 is 0xFF000000 in two's complement.
        int iColor = 0;
        for (int i = 0; i < value.length(); ++ i) {
            int ch = value.charAt (i);

            int digit;
            if (ch >= '0' && ch <= '9') {
                digit = ch - '0';
            } else if (ch >= 'A' && ch <= 'F') {
                digit = ch - 'A' + 10;
            } else if (ch >= 'a' && ch <= 'f') {
                digit = ch - 'a' + 10;
            } else {
                return null;
            }

            iColor <<= skip;
            iColor |= digit * unit;
        }

        // opaque alpha
        return new CssColor (
                new Color2 (iColor - 16777216));
    }

}
