package app.document;

/**
 * The default style of sub: lowered to the subscript position, in a smaller font, with normal line
 * height (as sup's rule, with sub for super).
 */
public final class SubStyle extends DisplayBase {
    @Override
    public final void applyLineSpacing(StyleFlags flags, EventBus properties) {
        properties.add(new NamedStream("vertical-align", CssKeyword.SUB, (byte) 0));
        properties.add(new NamedStream("line-height", CssKeyword.LINE_HEIGHT_VALUE, (byte) 0));
    }

    @Override
    public final void applyFontSize(StyleFlags flags, EventBus properties) {
        properties.add(new NamedStream("font-size", CssKeyword.SMALLER, (byte) 0));
    }
}
