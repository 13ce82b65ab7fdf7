package app.document;

/**
 * u: underlines the text.
 */
public final class UnderlineStyle extends DisplayBase {
    @Override
    public final void applyDecoration(StyleFlags style, EventBus builder) {
        builder.add(new NamedStream("text-decoration", new CssValueList(CssKeyword.UNDERLINE)));
    }
}
