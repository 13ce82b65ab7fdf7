/*
 * Holds state shared across one document conversion: depth, page, paragraph, table, list, format
 * and field sub-states and a finished flag; only the format state takes the settings.
 */
package app.document;

public final class ConversionState {
    public int depth;
    public PageState pageState = new PageState();
    public ParagraphState paragraphState = new ParagraphState();
    public TableState tableState = new TableState();
    public ListState listState = new ListState();
    public FormatState formatState;
    public FieldState fieldState;
    public boolean finished;

    public ConversionState(DocumentSettings settings) {
        formatState = new FormatState(settings);
        this.fieldState = new FieldState();
        finished = false;
    }
}
