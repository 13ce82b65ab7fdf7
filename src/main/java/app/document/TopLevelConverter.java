package app.document;

/**
 * BlockRenderer's converter at the top level of the import: a paragraph takes the heading style
 * of an h1 to h6 element and Normal (style 0) otherwise; a run the character style of its tag.
 * The flags are BlockRenderer's own (flags, compatFlags), kept for the writers.
 */
public final class TopLevelConverter extends BaseConverter {
    public final int flags;
    public final int compatFlags;

    public TopLevelConverter(HtmlRenderContext context, Document2 document, int flags, int compatFlags,
            ShapeStyleWriter runApplier, BlockStyleApplier blockApplier) {
        super(document, context, blockApplier, runApplier);
        this.flags = flags;
        this.compatFlags = compatFlags;
    }

    @Override
    public ComputedStyle2 resolveStyle(int importType) {
        switch (importType) {
            case 1:
                ComputedStyle2 heading = resolveHeadingStyle();
                return heading != null ? heading : this.document.styles.getById(0, true);
            case 2:
                return resolveCharacterStyle();
            default:
                return null;
        }
    }
}
