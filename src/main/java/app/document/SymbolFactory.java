package app.document;

/**
 * The legend symbol a custom-laid-out data label shows beside its text (DataLabelLayout); the
 * symbol itself is the legend key XmlUtil.buildShapeByType draws for the chart kind.
 */
public final class SymbolFactory {
    private SymbolFactory() {
    }

    /**
     * The side of the symbol's square: the height of the label's text in its resolved style, so
     * the key is as tall as a line of the label (the project's own choice of size).
     */
    public static float getSymbolSize(AxisModel style, DrawingState state) {
        return ReportUtils.getStyleHeight(style, state);
    }
}
