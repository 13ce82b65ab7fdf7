package app.document;

/** Renders the formula fields. */
public class FormulaAnnotator
implements Handler2 {

    /** Application options. */
    public NameResolver options;

    /** Document with fonts. */
    public Document2 fontSource;

    /** Resolves position of field. */
    public ChildPositioner resolver;

    /** Initializes a new instance of the FormulaAnnotator class. */
    public FormulaAnnotator(Document2 ctx) {
        this.options = new NameResolver(ctx);
        this.fontSource = ctx;
    }

    /** Initializes a new instance of the FormulaAnnotator class. */
    public FormulaAnnotator(DocumentContext context) {
        this.options = context.nameResolver;
        this.fontSource = context.document;
    }

    @Override
    public final BoolValue resolveField(FieldState frm) {

        // Renders the sequence fields
        if (frm.getFormatId() == 12)
        {
            if (this.resolver == null)
                this.resolver =
                    new ChildPositioner(
                        this.fontSource, this.options
                    );

            ChildPositioner r = this.resolver;
            SequenceField fld = (SequenceField)frm;
            if (!fld.shouldFail(r.namespace))
            {
                // Return the caption number if no name is specified
                if (!fld.hasFieldPrefix()) return r.getIndexFor(fld);

                // Try going back in the document to find a caption with the same name
                String genericType =
                    fld.getSequenceName();
                ContentResolver executive =
                    (ContentResolver)fld.getOwner().parser;

                // Find the first top-level block containing the field
                FieldNode cobj = fld.anchor.node;
                Edge field =
                    executive.createRenderer(cobj);
                SequenceField el = null;
                if (field != null) // Look in the current position and back
                {
                    // Paragraph
                    BlockBox parent = field.getParentBlock();
                    if (parent == null)
                        parent = executive.getRoot();

                    for (; parent != null;
                    parent = (BlockBox)parent.getPrevious())
                    {
                        // Find the start and end contents of the paragraph
                        Node2 start = ContentResolver.findPictureSource(
                            parent, true);
                        Node2 end = ContentResolver.findPictureSource(
                            parent, false);
                        if (start == null
                        || end == null)
                            continue;

                        // Traverse the paragraphs looking for captions with the same name
                        Event constr =
                            new Event(start, true, end, true);
                        CaptionSearch search =
                            new CaptionSearch(genericType, parent);
                        search.run(constr);

                        // Check
                        el = search.result;
                        if (el != null)
                            break;

                    }
                }

                // Result => Unable to find object to reference?
                if (el == null)
                    return new ComparableValue(0);
                else return r.getIndexFor(el);
            }
        }

        return null;
    }

    @Override
    public final Object resolveFieldValue(FieldState frm) {
        return null;
    }

}
