package app.document;

/**
 * Keeps a copy of the given state.
 */
public final class StyleSnapshot {

	public LayoutNodeHolder state;

	public StyleSnapshot(final LayoutNodeHolder state) {
		// Stores a new LayoutNodeHolder built from the argument, not the argument itself.
		this.state = new LayoutNodeHolder(state);
	}

}
