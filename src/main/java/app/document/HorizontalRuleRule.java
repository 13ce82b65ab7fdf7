/*
 * Accepts a line that forms a horizontal rule and increments priority on each accepted line.
 */
package app.document;

import app.render.Regex;

/**
 * Recognizes a horizontal rule line such as ---.
 */
public final class HorizontalRuleRule extends Scorer {
	/**
	 * One of -, * or _ appears three or more times with up to two spaces between repeats and up to
	 * three leading spaces; '- - -' matches, '-*-' does not.
	 */
	public Regex horizontalRulePattern = new Regex("^[ ]{0,3}([-*_])(?>[ ]{0,2}\\1){2,}[ ]*$", 8);

	@Override public final boolean accepts(StyleSelector settings) {
		// Lines whose states contain 3 are rejected before any matching.
		if (settings.states.contains(3))
			return false;

		if (horizontalRulePattern.isMatch(settings.text)) {
			priority++;
			return true;
		}

		return false;
	}

	@Override public final int kind() {
		return 6;
	}

	@Override public final int getLevel() {
		return 2;
	}
}
