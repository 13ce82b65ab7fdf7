/*
 * An element handler that sends a severity-1 warning through writer for each bookmark start,
 * ignores bookmark ends, and always reports itself finished.
 */
package app.document;

public final class XamlBookmarkHandler extends ElementHandler
{
    public FixedCodeNode writer;

    public XamlBookmarkHandler(FixedCodeNode writer)
    {
        this.writer = writer;
    }

    @Override
    public final void onOpen(ListLevelNode element)
    {
    	writer.reportWarning(1, "Bookmarks are not supported in XAML yet.");
    }

    @Override
    public final void onClose(EndNode element)
    {
    }

    @Override
    public final boolean isFinished()
    {
        return true;
    }
}
