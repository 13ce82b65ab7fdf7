package app.document;

/**
 * A math variant's font: its weight and its family code.
 */
public final class FontVariant {
    public final int weight;
    public final int family;

    public FontVariant(int weight, int family) {
        this.weight = weight;
        this.family = family;
    }
}
