package app.document;

/**
 * The whitespace combinator: the selector after it matches an element below the one before it.
 */
public final class DescendantCombinator extends Combinator {

    public DescendantCombinator(CompoundSelector target) {
        super(target);
    }

    @Override
    public final String getName() {
        return "descendant";
    }

    @Override
    public final String getLabel() {
        return " ";
    }
}
