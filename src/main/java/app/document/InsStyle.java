package app.document;

/**
 * ins: inserted text is underlined.
 */
public final class InsStyle extends DisplayBase {
    @Override
    public final void applyDecoration(StyleFlags style, EventBus bus) {
        bus.add(new NamedStream("text-decoration", CssKeyword.UNDERLINE, (byte) 0));
    }
}
