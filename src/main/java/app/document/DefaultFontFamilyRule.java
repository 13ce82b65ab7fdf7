/*
 * Applies a default by adding a font-family property, set to the default family keyword, to the
 * event bus.
 */
package app.document;

public final class DefaultFontFamilyRule extends DisplayBase {

    @Override
    public final void applyDefaults(StyleFlags flags, EventBus eventBus) {
        eventBus.addProperty(new NamedStream("font-family", new BorderStyle(CssKeyword.DEFAULT_FAMILY)));
    }

}
