package app.document;

import app.render.Bounds;

public final class SegmentSplitter extends SplitterBase {

	public SegmentSplitter(long pos, int depthWeight, int levelWeight, float parentWeight) {
		super(pos, depthWeight, levelWeight, parentWeight);
	}

	/**
	 * Loops until w extends a snake or is added as a new one. Otherwise the search is rebuilt with
	 * a wider fit and every earlier segment is replayed into it.
	 */
	@Override
	public final void balance(Segment w) {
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
				Bounds lastBow = d.snakes.get(0).origin;
				int i = 0;
				// Exits only through the break. With one snake it runs zero times and prevFit
				// stays 0.
				do {
					if (i > d.snakes.size() - 2)
						break;
					Bounds mb = Bounds.span
						(lastBow, d.snakes.get(i).offsetTo(
							d.snakes.get(i + 1).
								points.get(0)));
					prevFit = Math.max
					(prevFit,
							Float.intBitsToFloat
							((int) d.pos) / mb.extent);
				} while ((++i) != 0);
			}
			float bonus = search.ratio * prevFit;
			float fit = Math.max(score0,
				score1);
			if (bonus > 0)
				fit = Math.max(fit, bonus);
			// retry with a search widened to the best score
			PathSearch s2 = new PathSearch
					(search.pos, fit, search.depthWeight, search.levelWeight, weight);
			s2.commitSnake();
			for (Segment sd : search.segments) {
				if (!s2.tryExtendSnake(sd))
					s2.tryAddSnake(sd);
			}
			search = s2;
		}
	}
}
