package app.document;

import app.render.ThousandthsRect;

/**
 * Adapter around a single {@link ThousandthsRect} line bound to a {@link FloatBox}.
 */
public final class LineSpan extends LineAdapter {

	/**
	 * Creates an adapter for one inline line.
	 *
	 * @param clearing bound token clearing
	 * @param line inline line being adapted
	 */
	public LineSpan(
		final FloatBox clearing,
		final ThousandthsRect line) {
		super(
			clearing,
			line);
	}

	@Override
	public final int startOffset(
		final int index) {
		int start;
		final ThousandthsRect line;
		final int offset;

		line = this.line;
		offset = (line.top < index)
			? line.top
			: index;
		start = findCoveringRuns(offset).start;
		return start - line.height;
	}

	@Override
	public final int endOffset(
		final int index) {
		int end;

		end = findCoveringRuns(index).end;
		return end;
	}

	@Override
	public final Interval clipRange(
		final BlockBox2 block) {
		if (context.isHidden()) {
			return null;
		}
		final int kind;

		kind = context.getKind();
		if (kind == 0x545B) {
			if (!context.isActive()) {
				return null;
			}
			final int mode;

			mode = getMode();
			switch (mode) {
			case 0: {
				final Interval clipping;

				clipping = context.getRange();
				return new Interval(clipping.start, clipping.end);
			}
			case 1: return Interval.of(block);
			case 2: return new Interval(0, block.getExtent(false));
			default: return null;
			}
		}
		if (context.getKind() != 0x6404) {
			return null;
		}
		if (getMode() == 1) {
			return Interval.of(block);
		}
		if (!context.isActive()) {
			return null;
		}
		final boolean modeMatches;
		final boolean flagged;

		modeMatches = getMode() == 3 || getMode() == 2;
		flagged = LayoutFlags.isEnabled(context.settings.mode);
		if (modeMatches && flagged) {
			return null;
		}
		return Interval.of(block);
	}

	@Override
	public final boolean canExtend(
		final int targetWidth,
		final int currentWidth) {
		if (!hasLimits()) {
			return false;
		}
		return currentWidth >= limits.start;
	}

	@Override
	public final boolean fitsWithin(
		final int targetWidth,
		final int currentWidth) {
		if (targetWidth < line.top) {
			return false;
		}
		if (hasLimits()) {
			return (currentWidth + line.height) <= limits.end;
		}
		return true;
	}

	@Override
	public final long measureSpan(
		final long box) {
		return line.size();
	}

	@Override
	public final Interval fallbackRange(
		final BlockBox2 block) {
		if (context.getKind() != 0x6404) {
			return context.getDefaultRange();
		}
		if (context.isHidden()) {
			return context.getDefaultRange();
		}
		return new Interval(
			block.offset,
			block.getEnd());
	}

	/**
	 * Finds the runs overlapping the line height starting at the given index.
	 *
	 * @param fallbackIndex first position covered by the line
	 * @return the largest run start and the smallest run end among the overlapping runs
	 */
	public final Interval findCoveringRuns(
		final int fallbackIndex) {
		int coverStart;
		int coverEnd;
		int left;
		int right;

		coverStart = Integer.MAX_VALUE;
		coverEnd = Integer.MIN_VALUE;
		left = fallbackIndex;
		right = left + line.height;
		for (ThousandthsRect run : runs) {
			if (left < run.bottom() && run.top < right) {
				coverStart = Math.min(coverStart, run.bottom());
				coverEnd = Math.max(coverEnd, run.top);
			}
		}

		return new Interval(coverEnd, coverStart);
	}
}
