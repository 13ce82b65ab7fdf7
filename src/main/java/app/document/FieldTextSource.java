package app.document;

/**
 * A field that shows a display text given in its code: MACROBUTTON (type 51: macro name, then
 * the display text) and GOTOBUTTON (type 50: destination, then the display text). The display
 * text is argument 1; the rest of the code after argument 0 is read as one argument (see
 * FileOpener.formatLimit).
 */
public class FieldTextSource extends FieldState {

    /** The display text; "" when the code has none. */
    private String displayText() {
        String text = getLayout().textOf(1);
        return text != null ? text : "";
    }

    @Override
    public final LoadResult createPart() {
        return new HyperlinkBlock(this, displayText(), false);
    }

    /**
     * The display text as one run formatted like the field start, outside the document.
     */
    @Override
    public final Event buildResult() {
        Text2 run = new Text2(state.startNode.getDocument(), displayText(),
                (DocProperties) state.startNode.currentRun().copy());
        return new Event(run, true, run, true);
    }
}
