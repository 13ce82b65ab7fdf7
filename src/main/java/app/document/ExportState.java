package app.document;

/**
 * What an export keeps about the document it writes: styleMap gives a style's name by its id in the
 * document's style table (DocxExporter.getStyleName). ExportDocument holds one per exported document.
 */
public final class ExportState {
    public final StyleMap styleMap;

    public ExportState(ElementContext styles) {
        this.styleMap = new StyleMap(styles);
    }

    /** The names of the styles of one style table, looked up by style id. */
    public static final class StyleMap {
        public final ElementContext styles;

        public StyleMap(ElementContext styles) {
            this.styles = styles;
        }

        /** The style's own name, or null when the table has no style of that id. */
        public String getName(int styleId) {
            ComputedStyle2 style = styles.getById(styleId, false);
            return style == null ? null : styles.getNameFor(style, true);
        }
    }
}
