package app.document;

/**
 * The default style of abbr: an abbreviation with a title is underlined with dots.
 */
public final class AbbrStyle extends DisplayBase {
    @Override
    public final void apply(StyleFlags flags, EventBus bus) {
        if (flags.getAttribute("title") != null) {
            bus.add(new NamedStream("text-decoration", CssKeyword.UNDERLINE, (byte) 0));
            bus.add(new NamedStream("text-decoration-style", CssKeyword.DOTTED, (byte) 0));
        }
    }
}
