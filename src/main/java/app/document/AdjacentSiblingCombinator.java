package app.document;

/**
 * The "+" combinator: the selector after it matches the element that directly follows the one
 * before it under the same parent.
 */
public final class AdjacentSiblingCombinator extends SiblingCombinator {

    public AdjacentSiblingCombinator(CompoundSelector target) {
        super(target);
    }

    @Override
    public final String getName() {
        return "adjacent sibling";
    }

    @Override
    public final String getLabel() {
        return "+";
    }
}
