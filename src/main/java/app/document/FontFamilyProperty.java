/*
 * Adds one font-family declaration whose value list holds only the DEFAULT keyword, whatever the
 * style flags say.
 */
package app.document;

public final
class FontFamilyProperty extends DisplayBase {
    @Override
    public final void apply(StyleFlags style, EventBus offset) {
        offset.add(new NamedStream("font-family", new CssValueList(CssKeyword.DEFAULT)));
    }

}
