/*
 * beginGroup sets the target's level once and marks the token applied. After that, tryHandle
 * accepts only targets already at this level.
 */
package app.document;

public final class LevelRule implements ControlWordHandler {
	public int level;

	@Override
	public final void beginGroup(ParserToken state) {
		if (!state.applied) {
			state.target.setLevel(level);
			state.applied = true;
		}

	}

	@Override
	public final boolean tryHandle(ParserToken state) {
		return !state.applied || level == state.target.getLevel();
	}

	public LevelRule(int level) {
		this.level = level;
	}
}
