package app.document;

/**
 * font: the face, size and color attributes become font-family, font-size and color. A size of
 * 1 to 7 picks x-small to xxx-large; "+n" and "-n" count from the default size 3.
 */
public final class FontStyleTagStyle extends DisplayBase {
    public static final CssKeyword[] SIZES = { CssKeyword.X_SMALL, CssKeyword.SMALL, CssKeyword.MEDIUM,
            CssKeyword.LARGE, CssKeyword.X_LARGE, CssKeyword.XX_LARGE, CssKeyword.XXX_LARGE };

    @Override
    public final void applyStyles(StyleFlags element, EventBus bus) {
        String face = element.getRawAttribute("face");
        if (face != null && !face.trim().isEmpty()) {
            CssKeyword family = CssKeyword.parse(face);
            if (family != null) {
                bus.add(new NamedStream("font-family", family, (byte) 0));
            }
        }
        CssKeyword size = sizeKeyword(element.getRawAttribute("size"));
        if (size != null) {
            bus.add(new NamedStream("font-size", size, (byte) 0));
        }
        String color = element.getRawAttribute("color");
        if (color != null) {
            CssKeyword value = CssKeyword.parseColor(color);
            if (value != null) {
                bus.add(new NamedStream("color", value, (byte) 0));
            }
        }
    }

    /**
     * The keyword for a size attribute, or null when it holds no number.
     */
    public static CssKeyword sizeKeyword(String raw) {
        if (raw == null) {
            return null;
        }
        String text = raw.trim();
        int sign = 0;
        if (text.startsWith("+")) {
            sign = 1;
            text = text.substring(1);
        } else if (text.startsWith("-")) {
            sign = -1;
            text = text.substring(1);
        }
        int end = 0;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        if (end == 0) {
            return null;
        }
        int value;
        try {
            value = Integer.parseInt(text.substring(0, end));
        } catch (NumberFormatException e) {
            return null;
        }
        int size = sign == 0 ? value : 3 + sign * value;
        size = Math.max(1, Math.min(7, size));
        return SIZES[size - 1];
    }
}
