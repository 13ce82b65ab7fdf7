/*
 * Ignores the style flags and always adds one text-decoration event holding the fixed decoration
 * keyword value.
 */
package app.document;

public final class TextDecorationHandler extends DisplayBase {

    @Override
    public final void apply(StyleFlags styleFlags, EventBus eventBus) {
        NamedStream draw = new NamedStream("text-decoration", new CssValueList(CssKeyword.DECORATION_VALUE));
        eventBus.add(draw);
    }
}
