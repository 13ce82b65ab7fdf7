/*
 * A ToolLoop whose idle and failure callbacks make the same call, passing the owner and the stored
 * anchor to process.
 */
package app.document;

public final class FootnoteRefHandler extends ToolLoop
{
    public Combiner anchor;

    @Override
    public final void onIdle()
    {
        process(getOwner(), anchor, null, false, true);
    }

    @Override
    public final void onFail()
    {
        process(getOwner(), anchor, null, false, true);
    }

    public FootnoteRefHandler(Event event, Combiner anchor)
    {
        super(event);
        this.anchor = anchor;
    }
}
