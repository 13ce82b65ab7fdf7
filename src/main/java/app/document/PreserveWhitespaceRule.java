/*
 * On every apply, adds one preset style to the event bus: display, a font-family list and
 * white-space declarations. The ComputedStyle is built once, when the class loads, and shared by
 * all calls.
 */
package app.document;

public final class PreserveWhitespaceRule extends DisplayBase {
    public static ComputedStyle PRESERVE_WHITESPACE_STYLE = new ComputedStyle(new NamedStream("display", CssKeyword.DISPLAY, (byte) 0), new NamedStream("font-family", new CssValueList(CssKeyword.FONT_FAMILY)), new NamedStream("white-space", CssKeyword.WHITE_SPACE, (byte) 0));

    @Override
    public final void apply(StyleFlags styleFlags, EventBus eventBus) {
        eventBus.addAll(PRESERVE_WHITESPACE_STYLE);
    }
}
