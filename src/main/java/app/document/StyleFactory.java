package app.document;

/**
 * The HTML import's style factory setting: HtmlTreeBuilder.loadDocument makes one from its layout
 * options (compact, as it hands to PositionTracker) and gives it to the HtmlRenderContext, which
 * holds nothing of it yet.
 */
public final class StyleFactory {
    public final boolean compact;

    public StyleFactory(boolean compact) {
        this.compact = compact;
    }
}
