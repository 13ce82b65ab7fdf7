package app.document;

/**
 * The caption of an HTML table as TableBuilder collects it: the caption element with its computed
 * style, kept whole, and the side it goes on. CSS caption-side puts it above the table unless the
 * value is bottom.
 */
public final class TableCaption {
    public HtmlElement element;
    public ComputedStyle style;
    public boolean atTop;

    public TableCaption(HtmlElement element, ComputedStyle style) {
        this.element = element;
        this.style = style;
        StyleProperty side = style.properties.getProperty("caption-side");
        this.atTop = side == null || !side.target.value().matches(CssKeyword.BOTTOM);
    }
}
