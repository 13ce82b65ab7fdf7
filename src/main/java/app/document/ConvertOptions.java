package app.document;

/**
 * The options of a Context (converter, sink, options) that LineBreaker reads: the layout mode it
 * hands to each token (TokenState.mode) and whether the text is laid out compact (then borders
 * are not applied to the tokens).
 */
public final class ConvertOptions {
    public int layoutMode;
    public boolean compact;

    public boolean isCompact() {
        return compact;
    }
}
