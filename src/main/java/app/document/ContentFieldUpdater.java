package app.document;

public final class ContentFieldUpdater extends BlockCommand
{
    public ContentFieldUpdater(FieldState field, Event content)
    {
        super(field);

        this.content = content;
    }

    public Event content;

    /**
     * Inserts the content at the end of the field.
     */
    @Override
    public final void execute()
    {
        if (content == null)
            return;

        if (content.isLocked() || content.isEmpty())
            return;

        boolean containerIsEnded = FileOpener.isKnownFormat(field.getFormatId());

        final int formatId = field.getFormatId();

        boolean isWordFamily = formatId == 35 || formatId == 95;

        boolean isHeaderFooterField = !isWordFamily;

        NodeImportMapper mapper = new NodeImportMapper(content, isHeaderFooterField, !containerIsEnded);

        Paragraph shape = null;

        boolean fieldResultIsShape = field.state.start.getParentNode() == field.state.end.getParentNode()
                                     || field.state.end.getParentNode().getNodeType() != 8;

        if (!fieldResultIsShape)
        {
            // Put an attribute-carrying copy of the parent of the field end in front of it.
            shape = (Paragraph)field.state.end.getParentNode();
            Container flow = (Paragraph)shape.cloneNode(false);
            flow.removeRange(shape.attributes, null, null);
            shape.getParentNode().insertNode(flow, shape, false);
        }

        NodeInserter.insertContent(content, field.state.end, mapper, null, false, 23);

        if (!fieldResultIsShape)
        {
            // Take over the attributes of the new parent of the field end and remove it.
            final Paragraph shape2 = (Paragraph)field.state.end.getParentNode();
            shape.removeRange(shape2.attributes, null, null);
            shape.startFormat = shape2.startFormat;
            shape.endFormat = shape2.endFormat;
            shape2.remove();
        }
    }
}
