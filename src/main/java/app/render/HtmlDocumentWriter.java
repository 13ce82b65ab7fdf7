/*
 * Writes a full HTML page around its child renderers: writeStart emits the doctype and opens html,
 * and writeEnd opens body, renders and disposes each child, closes body and html, then flushes the
 * buffer. The closing calls depend on the html tag opened by writeStart, so writeStart must run
 * first.
 */
package app.render;

public final class HtmlDocumentWriter
    extends ContainerBase
{
    public HtmlPageWriter writer;

    public HtmlDocumentWriter(HtmlPageWriter writer)
    {
        super(writer);
        this.writer = writer;
    }

    @Override
    public final void writeEnd()
    {
        writer.writeDocument();
        RenderContext2 context = this.renderContext;
        context.writer.openTag("body");
        RenderContext2 context2 = this.renderContext;
        for (Renderable child : this.children)
        {
            // Each child is disposed even if its render throws; the exception then skips the
            // closing tags and the flush.
            try
            {
                child.render();
            }
            finally
            {
                if (child != null)
                {
                    child.dispose();
                }
            }
        }
        // Closes body, then html.
        context2.writer.closeTag(false);

        RenderContext2 context3 = this.renderContext;
        context3.writer.closeTag(false);
        context3.writer.buffer.flush();
    }

    @Override
    public final Renderable createChild()
    {
        // Children write through the same page writer as the document.
        return new HtmlRenderer(writer);
    }

    @Override
    public final void writeStart()
    {
        this.renderContext.writer.write("<!DOCTYPE html>", false);
        RenderContext2 context = this.renderContext;
        if (context.settings.prettyPrint)
        {
            context.writer.write("\r\n", false);
        }
        RenderContext2 context2 = this.renderContext;
        context2.writer.openTag("html");
    }
}
