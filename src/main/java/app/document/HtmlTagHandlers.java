package app.document;

/**
 * Turns one HTML element into the CSS declarations its tag implies, posting them on a bus.
 * The tag table of {@link HtmlTagMapper} holds one handler for each known tag name.
 */
public abstract class HtmlTagHandlers {
    public abstract void handle(LocaleTree element, EventBus bus, int flags);
}
