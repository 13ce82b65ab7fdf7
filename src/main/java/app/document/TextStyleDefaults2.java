/*
 * Adds three default declarations to the given bus: display, font-family and white-space, each
 * built from a CssKeyword constant.
 */
package app.document;

public final class TextStyleDefaults2 extends DisplayBase {
    @Override
    public final void addDefaultStyles(StyleFlags flags, EventBus styles) {
        NamedStream display = new NamedStream("display", CssKeyword.displayKeyword, (byte) 0);
        styles.add(display);
        CssValueList fonts = new CssValueList(CssKeyword.fontFamilyKeyword);
        NamedStream family = new NamedStream("font-family", fonts);
        styles.add(family);
        NamedStream wrap = new NamedStream("white-space", CssKeyword.whiteSpaceKeyword, (byte) 0);
        styles.add(wrap);
    }
}
