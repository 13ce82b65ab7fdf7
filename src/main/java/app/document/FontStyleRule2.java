/*
 * apply ignores the flags and always adds a font-style NamedStream, keyed by
 * CssKeyword.FONT_STYLE, with byte argument 0.
 */
package app.document;

/** 
 * Adds a font-style declaration.
 */
public final class FontStyleRule2 extends DisplayBase {
    @Override
    public final void apply(StyleFlags flags, EventBus e) {
        e.add(new NamedStream("font-style", CssKeyword.FONT_STYLE,
            (byte) 0));
    }
}
