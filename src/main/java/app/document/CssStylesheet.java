package app.document;

import app.render.MathUtil;
import app.render.Utf8Codec;

/**
 * Document part that holds the CSS stylesheet.
 */
public final class CssStylesheet extends StyleSheetPart {

    /**
     * The list that receives the stylesheet entry on each write.
     */
    public SpanList spans;

    @Override
    public final String resolveUrl() {
        // Must match the file name given to the stream entry in writeContent.
        return "styles.css";
    }

    /**
     * Each call appends a new text/css entry. Earlier entries are neither replaced nor removed.
     */
    @Override
    public final void writeContent(String content) {
        Utf8Codec options = new Utf8Codec(false);
        MathUtil.addItem(
                this.spans.entries,
                new TextStreamSource(
                        options,
                        "text/css",
                        "styles.css",
                        content));
    }

    /**
     * Constructs a {@link CssStylesheet} with the spanning list.
     * 
     * @param spans
     *            a {@link SpanList} instance
     */
    public CssStylesheet(SpanList spans) {
        this.spans = spans;
    }

}
