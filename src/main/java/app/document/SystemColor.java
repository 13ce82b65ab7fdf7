package app.document;

import app.render.Color2;

/**
 * A DrawingML system colour (a:sysClr): value names it ("windowText", "window", ...);
 * lastColor is the hex colour it had when the file was written, "" when not given.
 */
public final class SystemColor extends FormulaPart {
    public String value = "";
    public String lastColor = "";

    public String getLastColor() {
        return lastColor;
    }

    @Override
    public final int getType() {
        return 6;
    }

    /**
     * The last colour when given; otherwise black for text and white for backgrounds, the
     * two system colours documents use.
     */
    @Override
    public final Color2 getLegendEntry(Marker4 marker) {
        if (lastColor != null && lastColor.length() == 6) {
            try {
                return new Color2(0xFF000000 | Integer.parseInt(lastColor, 16));
            } catch (NumberFormatException e) {
                // fall through to the name
            }
        }
        return "window".equals(value) ? Color2.WHITE : Color2.BLACK;
    }

    @Override
    public final FormulaPart copy() {
        SystemColor copy = new SystemColor();
        copy.value = value;
        copy.lastColor = lastColor;
        copyFields(copy);
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        SystemColor other = (SystemColor) obj;
        return java.util.Objects.equals(other.value, value) && java.util.Objects.equals(other.lastColor, lastColor);
    }

    @Override
    public final int hashCode() {
        return super.hashCode() ^ (value == null ? 0 : value.hashCode());
    }
}
