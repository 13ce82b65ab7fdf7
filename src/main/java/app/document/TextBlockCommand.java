package app.document;

/**
 * Writes plain text as a field's result: the old result between the separator and the field end
 * is removed, and the text goes in as one run before the end, formatted like the separator.
 */
public final class TextBlockCommand extends BlockCommand
{
    /** The result text; empty leaves the result empty. */
    public final String text;
    /** The result as styled characters, or null for plain text. */
    public final MarkupText markup;
    /** The nesting depth of the field whose result is written. */
    public final int depth;

    public TextBlockCommand(FieldState field, String text)
    {
        super(field);
        this.text = text;
        this.markup = null;
        this.depth = 0;
    }

    /**
     * Styled text: one run per stretch of characters that share their properties.
     */
    public TextBlockCommand(FieldState field, MarkupText markup, int depth)
    {
        super(field);
        this.markup = markup;
        this.text = markup.text != null ? markup.text.getText() : "";
        this.depth = depth;
    }

    @Override
    public final void execute()
    {
        // A field without a separator gets one first, as FieldState.setText does.
        field.setResultOnce(false);
        field.removeRange(1);
        if (text.length() == 0)
        {
            return;
        }

        ControlWord2 end = field.state.endNode;
        if (markup == null || !markup.formatted)
        {
            DocProperties format = (DocProperties) field.getCachedResult().currentRun().copy();
            Text2 run = new Text2(end.getOwnerDocument(), text, format);
            end.getParentNode().insertChild(run, end, false);
            return;
        }

        int start = 0;
        int length = markup.text.getLength();
        while (start < length)
        {
            DocProperties style = markup.text.cellAt(start).style;
            int stop = start + 1;
            while (stop < length && markup.text.cellAt(stop).style == style)
            {
                stop++;
            }
            DocProperties format = (DocProperties) field.getCachedResult().currentRun().copy();
            for (int i = 0; i < style.getCount(); i++)
            {
                format.setProperty(style.getKeyAt(i), style.getValueAt(i));
            }
            Text2 run = new Text2(end.getOwnerDocument(), text.substring(start, stop), format);
            end.getParentNode().insertChild(run, end, false);
            start = stop;
        }
    }
}
