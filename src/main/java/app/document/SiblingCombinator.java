package app.document;

/**
 * A combinator whose compound selector matches an element after the one before it under the same
 * parent: the "+" and "~" combinators.
 */
public abstract class SiblingCombinator extends Combinator {

    protected SiblingCombinator(CompoundSelector target) {
        super(target);
    }
}
