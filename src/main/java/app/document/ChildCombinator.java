package app.document;

/**
 * The ">" combinator: the selector after it matches an element directly below the one before it.
 */
public final class ChildCombinator extends Combinator {

    public ChildCombinator(CompoundSelector target) {
        super(target);
    }

    @Override
    public final String getName() {
        return "child";
    }

    @Override
    public final String getLabel() {
        return ">";
    }
}
