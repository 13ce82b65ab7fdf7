package app.render;

/**
 * A font as a stylesheet names it: CSS family, style and weight. Equal keys share one generated
 * class and one @font-face rule.
 */
public final class FontKey {
    public final String family;
    public final String style;
    public final String weight;

    public FontKey(String family, String style, String weight) {
        this.family = family;
        this.style = style;
        this.weight = weight;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FontKey)) {
            return false;
        }
        FontKey k = (FontKey) o;
        return java.util.Objects.equals(family, k.family) && java.util.Objects.equals(style, k.style)
                && java.util.Objects.equals(weight, k.weight);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(family, style, weight);
    }
}
