package app.document;

/**
 * The "~" combinator: the selector after it matches an element that follows the one before it
 * under the same parent.
 */
public final class GeneralSiblingCombinator extends SiblingCombinator {

    public GeneralSiblingCombinator(CompoundSelector target) {
        super(target);
    }

    @Override
    public final String getName() {
        return "general sibling";
    }

    @Override
    public final String getLabel() {
        return "~";
    }
}
