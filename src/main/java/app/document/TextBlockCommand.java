package app.document;

/**
 * Writes plain text as a field's result: the old result between the separator and the field end
 * is removed, and the text goes in as one run before the end, formatted like the separator.
 */
public final class TextBlockCommand extends BlockCommand
{
    /** The result text; empty leaves the result empty. */
    public final String text;

    public TextBlockCommand(FieldState field, String text)
    {
        super(field);
        this.text = text;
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
        DocProperties format = (DocProperties) field.getCachedResult().currentRun().copy();
        Text2 run = new Text2(end.getOwnerDocument(), text, format);
        end.getParentNode().insertChild(run, end, false);
    }
}
