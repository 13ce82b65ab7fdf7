package app.document;

/**
 * BlockRenderer's converter in nested mode, for content inserted into a paragraph that already has
 * its style: only an h1 to h6 element changes the paragraph style (null keeps the one it has); a
 * run takes the character style of its tag.
 */
public final class NestedConverter extends BaseConverter {
    public NestedConverter(Document2 document, HtmlRenderContext context, BlockStyleApplier blockApplier, ShapeStyleWriter runApplier) {
        super(document, context, blockApplier, runApplier);
    }

    @Override
    public ComputedStyle2 resolveStyle(int importType) {
        switch (importType) {
            case 1:
                return resolveHeadingStyle();
            case 2:
                return resolveCharacterStyle();
            default:
                return null;
        }
    }
}
