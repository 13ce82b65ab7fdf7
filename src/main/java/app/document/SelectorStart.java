package app.document;

/**
 * The step that opens a complex selector: its first compound selector, with no combinator before
 * it. Each selector of a selector list begins with one.
 */
public final class SelectorStart extends Combinator {

    public SelectorStart(CompoundSelector target) {
        super(target);
    }

    @Override
    public final String getName() {
        return "start";
    }

    @Override
    public final String getLabel() {
        return "";
    }
}
