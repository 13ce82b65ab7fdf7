package app.document;

/**
 * textarea: an inline box of monospaced text whose white space and line breaks are kept.
 */
public final class TextareaStyle extends DisplayBase {
    @Override
    public final void addDefaultStyles(StyleFlags flags, EventBus styles) {
        styles.add(new NamedStream("display", CssKeyword.INLINE_BLOCK, (byte) 0));
        styles.add(new NamedStream("font-family", new CssValueList(CssKeyword.MONOSPACE)));
        styles.add(new NamedStream("white-space", CssKeyword.PRE, (byte) 0));
    }
}
