package app.document;

/**
 * What NodeLayout lays a chart text (label, axis or trendline text) out with: the text body whose
 * list style is the template, the label's DocProps (fill and line of the box behind the text), the
 * base run and paragraph formats every line starts from, the shape that resolves the box styles,
 * and the width an unbounded layout takes. cellBuilder and drawingObject are the template's
 * formats merged with the base ones; NodeLayout.createContext builds them on first use and reuses
 * them for every later line.
 */
public final class LayoutOptions {
    public AxisModel template;
    public DocProps docProps;
    public DrawingObject baseDrawingObject;
    public CellBuilder baseCellBuilder;
    public BaseShape shape;
    public float defaultWidth;
    public CellBuilder cellBuilder;
    public DrawingObject drawingObject;

    public LayoutOptions(AxisModel template, DocProps docProps, DrawingObject baseDrawingObject,
            CellBuilder baseCellBuilder, BaseShape shape, float defaultWidth) {
        this.template = template;
        this.docProps = docProps;
        this.baseDrawingObject = baseDrawingObject;
        this.baseCellBuilder = baseCellBuilder;
        this.shape = shape;
        this.defaultWidth = defaultWidth;
    }

    /** Whether LayoutStrategy.create takes the alternate strategy (default false: the project's own choice). */
    public boolean enabled;
}
