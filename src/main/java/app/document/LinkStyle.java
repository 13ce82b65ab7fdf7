package app.document;

/**
 * a: an anchor that links somewhere (it has an href) is blue and underlined; a bare name
 * anchor keeps the text as it is.
 */
public final class LinkStyle extends DisplayBase {
    @Override
    public final void applyStyle(StyleFlags element, EventBus bus) {
        if (element.getRawAttribute("href") != null) {
            bus.add(new NamedStream("color", CssKeyword.parseColor("blue"), (byte) 0));
            bus.add(new NamedStream("text-decoration", CssKeyword.UNDERLINE, (byte) 0));
        }
    }
}
