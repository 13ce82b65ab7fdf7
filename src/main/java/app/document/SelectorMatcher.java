/*
 * Matches a complex selector element by element through advance. steps holds the leading compound
 * as a SelectorStart, followed by the combinators. matchStack and depthStack grow together, one
 * entry each per advance: the step to try next and its depth limit. advance reports a full match
 * only when the last step matched.
 */
package app.document;

import app.render.IntStack;

public final class SelectorMatcher extends StreamingMatcher {

	public Combinator[] steps;
	public int[] nextSeparator;
	public IntStack matchStack = new IntStack();
	public IntStack depthStack = new IntStack();

	public SelectorMatcher(ComplexSelector def, int param) {
		super(def, param);

		steps = new Combinator[def.combinators.size() + 1];
		steps[0] = new SelectorStart(def.compound);

		for (int i = 0; i < def.combinators.size(); ++i) {
			steps[i + 1] = (Combinator) def.combinators.get(i);
		}

		// each selector start links to the previous one; other steps get -1
		nextSeparator = new int[steps.length];
		// The last entry is never overwritten. Example: two combinators and no later SelectorStart
		// give [-1, -1, 2], so matching starts at step 2.
		int saved = nextSeparator[steps.length - 1] = steps.length - 1;
		int n = saved;
		for (int i = steps.length - 1; i > 0; --i) {
			if (steps[i] instanceof SelectorStart) {
				n = i - 1;
				nextSeparator[n] = saved;
				saved = n;
			} else {
				nextSeparator[i - 1] = -1;
			}
		}

		matchStack.push(n);

		depthStack.push(0);
	}

	@Override
	public final boolean advance(LocaleTree n) {
		int peek1 = matchStack.peek();
		int peek2 = depthStack.peek();
		boolean rv = !n.isEmpty() && matchesFrom(n, peek1, matchStack.size, peek2);

		// On a match, the next step comes from nextSeparator and the pushed depth becomes the new
		// stack size; otherwise both stay as they were.
		int next = rv ? nextSeparator[peek1] : peek1;

		matchStack.push(next);

		if (next != peek1) {
			next = matchStack.size;
		} else {
			next = peek2;
		}

		depthStack.push(next);

		return rv && peek1 == steps.length - 1;
	}

	public final boolean matchesFrom(LocaleTree node, int pos, int higher,
			int depth) {
		LocaleTree n = node;
		int index = pos;
		int remaining = higher;
		int limit = depth;

		while (n != null) {
			if (!steps[index].selector.matches(n, level))
				return false;

			Combinator step = steps[index];
			// Because steps[0] is a SelectorStart, the walk returns before index falls below 0.
			index -= 1;

			if (step instanceof SelectorStart)
				return true;

			if (step instanceof DescendantCombinator) {
				do {
					n = n.getNextSibling();
					if (n == null)
						return false;
				} while (!matchesFrom(n, index, remaining, limit));
				return true;
			}

			if (step instanceof ChildCombinator) {
				n = n.getNextSibling();
			} else {
				if (!(step instanceof SiblingCombinator))
					throw new IllegalStateException("Unknown combinator type.");

				if (remaining > limit)
					return matchesFrom(n.getNextChild(), index, remaining - 1, limit);

				return false;
			}
		}

		return false;
	}

	@Override
	public final void reset() {
		matchStack.clear();
		depthStack.clear();

		int start = 0;
		// The scan always stops at the latest on the last entry, and lands where the constructor
		// started.
		while (nextSeparator[start] == -1)
			++start;
		matchStack.push(start);
		depthStack.push(0);
	}
}
