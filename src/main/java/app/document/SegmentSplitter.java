/*
 * Adds shapes to a PathSearch and widens the search until a shape fits. When a shape can neither
 * extend nor start a snake, the fit is the highest of the new-snake score, the last-snake score
 * and a bonus from adjacent snake pairs. A new PathSearch built with that fit replays the recorded
 * points and replaces search, and the loop retries.
 */
package app.document;

import app.render.Bounds;

public final class SegmentSplitter extends BreakpointLayout {

	public SegmentSplitter(long pos, int depthWeight, int levelWeight, float parentWeight) {
		super(pos, depthWeight, levelWeight, parentWeight);
	}

	@Override
	public final void add(NodeShape w) {
		while (!search.tryExtendSnake(w)) {
			if (search.tryAddSnake(w))
				return;
			float score0 = search.scoreSnake(search.
				newSnake(), w);
			float score1 = search.scoreSnake(search.
				lastSnake(), w);
			float prevFit = 0.0F;
			{
				PathSearch d = search;
				Bounds lastBow = d.snakes.get(0).bounds;
				int i = 0;
				// Pairs snake i with snake i+1 up to the second-to-last snake; with a single snake
				// the loop breaks at once, leaving prevFit at 0.
				do {
					if (i > d.snakes.size() - 2)
						break;
					Bounds mb = Bounds.plus
						(lastBow, d.snakes.get(i).measure(
							d.snakes.get(i + 1).
								points.get(0)));
					prevFit = Math.max
					(prevFit,
							Float.intBitsToFloat
							((int) d.start) / mb.width);
				} while ((++i) != 0);
			}
			float bonus = search.scale * prevFit;
			float fit = Math.max(score0,
				score1);
			if (bonus > 0)
				fit = Math.max(fit, bonus);
			// retry with a search widened to the best score
			PathSearch s2 = new PathSearch
					(search.start, fit, search.mode, search.offset, weight);
			s2.commitSnake();
			for (SnakePoint sd : search.points) {
				if (!s2.tryExtendSnake(sd))
					s2.tryAddSnake(sd);
			}
			search = s2;
		}
	}
}
