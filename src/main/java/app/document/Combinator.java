package app.document;

/**
 * A combinator of a complex selector, carrying the compound selector that follows it; named and
 * labelled by its kind.
 */
public abstract class Combinator {
	public CompoundSelector selector;
	public abstract String getName();
	public abstract String getLabel();

	public Combinator(CompoundSelector selector) {
		this.selector = selector;
	}
}
