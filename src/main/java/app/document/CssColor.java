package app.document;

import app.render.Color2;

/**
 * A color term: a #rrggbb value, an rgb() or hsl() function or a color name.
 */
public final class CssColor extends CssKeyword {
    public final Color2 color;

    public CssColor(Color2 color) {
        super(COLOR, (String) null);
        this.color = color;
    }

    @Override
    public boolean isEqualTo(CssKeyword other) {
        return other instanceof CssColor && ((CssColor) other).color.equals(color);
    }

    @Override
    public int hashCode() {
        return color.hashCode();
    }

    @Override
    public void writeTo(StringBuilder sb) {
        sb.append(color.toString());
    }
}
