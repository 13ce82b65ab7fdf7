/*
 * Tracks open and done flags for left and right brackets plus a nesting depth; reset clears them
 * and marks the state fresh.
 */
package app.document;

public final class BracketState {
	public boolean leftOpen;
	public boolean leftDone;
	public boolean rightOpen;
	public boolean rightDone;
	public int depth;
	public boolean fresh;

	public final void reset() {
		this.leftOpen = false;
		this.leftDone = false;
		this.rightOpen = false;
		this.rightDone = false;
		this.fresh = true;
		this.depth = 0;
	}

	/**
	 * Completion needs depth zero and at least one side open, and both sides may be done only when
	 * their open flags match.
	 */
	public final boolean isComplete() {
		return this.depth == 0 && (this.leftOpen || this.rightOpen) &&
			(!this.leftDone ||
				!this.rightDone ||
				this.leftOpen == this.rightOpen);
	}
}
