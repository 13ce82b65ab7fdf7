/*
 * Adds a fixed set of defaults to the result: display block, a monospace font family and
 * white-space pre. The static block builds that ComputedStyle once, and every call adds the
 * entries of the same shared object.
 */
package app.document;

public final class TextRunStyleRule extends DisplayBase
{
    public static ComputedStyle defaultStyle;
    
    @Override
    public final void applyDefaults(final StyleFlags f, final EventBus result) {
        result.addAll(TextRunStyleRule.defaultStyle);
    }
    
    static {
        TextRunStyleRule.defaultStyle = new ComputedStyle(new NamedStream("display", CssKeyword.BLOCK, (byte) 0), new NamedStream("font-family", new CssValueList(CssKeyword.MONOSPACE)), new NamedStream("white-space", CssKeyword.PRE, (byte) 0));
    }
}
