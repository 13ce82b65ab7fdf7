package app.document;

/**
 * A tag handler that looks at the element as a whole: {@link #handle} hands the element and the
 * bus its declarations go to on to {@link #visit}. HtmlTagMapper falls back to one (NoopVisitor)
 * for tag names its table does not hold.
 */
public abstract class BaseVisitor extends HtmlTagHandlers {
    @Override
    public void handle(LocaleTree element, EventBus bus, int flags) {
        visit(element, bus);
    }

    public abstract void visit(LocaleTree element, EventBus bus);
}
