/*
 * Field node whose visit writes the closing marker of an HTML conditional comment.
 */
package app.document;

public final class EndifWriter extends FieldNode3
{
    @Override
    public final void accept(XhtmlDocumentWriter visitor)
    {
        visitor.writer.write("<![endif]-->", true);
    }
}
