package office.core.model;

/** A list marker drawn as a single character; symbolFont says it comes from a symbol font. */
public abstract class MarkerStyle {
    public final char symbol;
    public final boolean symbolFont;

    protected MarkerStyle(char symbol, boolean symbolFont) {
        this.symbol = symbol;
        this.symbolFont = symbolFont;
    }

    public final String text() {
        return String.valueOf(symbol);
    }
}
