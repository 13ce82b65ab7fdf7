package app.document;

/**
 * ODF style names: a style's display name made into an XML name the way ODF styles are named
 * elsewhere in the tree (StyleUtils: "msArrowEnd 1" is written "msArrowEnd_20_1"). A character an
 * XML name may not hold at its place becomes _hex_.
 */
public final class ColorNames {
    private ColorNames() {
    }

    /** The ODF style name of style; null for no style. */
    public static String nameOf(Style style) {
        if (style == null) {
            return null;
        }
        return encode(style.name);
    }

    private static String encode(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name.length() + 8);
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            boolean valid = i == 0
                    ? Character.isLetter(c) || c == '_'
                    : Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.';
            if (valid) {
                sb.append(c);
            } else {
                sb.append('_').append(Integer.toHexString(c)).append('_');
            }
        }
        return sb.toString();
    }
}
