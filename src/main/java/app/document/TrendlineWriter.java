/*
 * Draws the trendlines of a chart's series as path nodes in DrawingState slot 24. addTrendlines
 * returns at once for charts that supportsTrendline rejects. Otherwise, for each fittable
 * trendline of each child series, it turns the points into scaled packed coordinates with
 * computePoints and draws them by trendline type: a smoothed curve, a single straight line from
 * the first to the last point, or a moving average. The writer instance only carries chart, scaler
 * and context for the helper methods.
 */
package app.document;

import app.render.LongList;
import app.render.MathUtil;
import app.render.Matrix2;
import app.render.PathList;
import app.render.PathNode;
import app.render.Subpath;

public final class TrendlineWriter {

	public Chart chart;
	public FontMetrics scaler;
	public DrawingState context;

	public static void addTrendlines(Chart chart, FontMetrics scaler, DrawingState context) {

		ChartSeries current;
		int i;
		TrendlineWriter writer;
		long intercept[], forward[];
		DocProps label;
		PathNode a;
		float x;
		Matrix2 barShift;
		int rank;
		float pt, part;
		CategoryPlot plot;
		int windowCount;
		int u;
		boolean horizontal;
		float above, below;

		if(!supportsTrendline(chart))
			return;

		writer = new TrendlineWriter(chart, scaler, context);

		for(i = 0; i < writer.chart.getChildList().size(); i++) {
			current = writer.chart.getChildList().get(i);

			if(current.trendlines.size() == 0)
				continue;

			for(Trendline entry: current.trendlines) {
				if(!entry.isFittable())
					continue;

				// Types 0, 2, 4 and 5 become one path through Bezier controls computed from the
				// scaled points; type 1 joins only the first and last point; any other type throws
				// IllegalArgumentException.
				switch(entry.getType()) {
					case 0:
					case 2:
					case 4:
					case 5:

						intercept = writer.computePoints(entry.getTrendlinePoints(), entry);

						label = entry.getLabel();

						intercept = ChartXmlWriter.computeBezierControls(intercept, true);
						a = new PathNode();
						MathUtil.appendTo(a.sourceData.points, Subpath.of(intercept));

						a.strokeStyle = ReportUtils.resolveSlotValue(label.getFrameProps(), null, writer.context.pathBuilder.build(), 0);

						writer.context.getStateAt(24).add(a);
						break;

					case 1:
						intercept = writer.computePoints(entry.getTrendlinePoints(), entry);

						writer.addTrendlineLine(intercept[0], intercept[intercept.length - 1], entry.getLabel());
						break;

					case 3: {

						//moving average over "rank" points
						rank = (Integer)entry.properties.getValue(7);

						// Rank is read as an Integer from property 7; a rank not below the point
						// count draws nothing, so at least two averages always remain.
						if(rank >= entry.getTrendlinePoints().size)
							break;

						intercept = writer.computePoints(entry.getTrendlinePoints(), entry);

						// For chart kind 10, the points are shifted by pt / 2 + (offset - u * pt /
						// 2), with pt from scaler.measure and the offset from BarRenderer. For
						// example, u = 2, pt = 10 and offset 10 give 5 + (10 - 10) = 5. The shift
						// is applied along the second coordinate, negated, for horizontal bars and
						// along the first otherwise.
						if(writer.chart.getKind() == 10) {
							//shift the points to the middle of the bar
							plot = (CategoryPlot)writer.chart;
							u = plot.getChildList().size();

							pt = writer.scaler.measure(u, plot.getGapWidth(), plot.getOverlap());
							part = BarRenderer.computeOffset(pt, u, i, plot.getOverlap(), plot.getCategoryAxis().isReversed());

							barShift = new Matrix2();
							horizontal = writer.isHorizontalBar();
							part = pt / 2.0F + (part - u * pt / 2.0F);

							if(horizontal)
								barShift.translate(0.0F, -part);
							else
								barShift.translate(part, 0.0F);

							barShift.transformPoints(intercept, intercept.length);
						}

						// Windows slide by one point: 6 points with rank 3 give 4 averages and 3
						// line segments.
						windowCount = intercept.length - (rank - 1);
						forward = new long[windowCount];

						for(int start = 0; start < windowCount; start++) {
							above = 0.0F;
							below = 0.0F;

							// For horizontal bars the first coordinates are summed and averaged,
							// while the second comes from the window's last point; otherwise the
							// second coordinates are averaged and the first comes from the last
							// point. For example, vertical with rank 2 and second coordinates 10
							// and 20 gives 15.
							for(int k = 0; k < rank; k++) {
								x = Float.intBitsToFloat((int)intercept[start + k]);

								if(writer.isHorizontalBar())
									x += above;

								above = x;
								below = writer.isHorizontalBar() ? MathUtil.highFloat(intercept[start + k]) : MathUtil.highFloat(intercept[start + k]) + below;
								}

							if(writer.isHorizontalBar())
								above /= (float)rank;

							if(!writer.isHorizontalBar())
								below /= (float)rank;

							forward[start] = MathUtil.pack(above, below);
						}

						for(int start = 0; start < windowCount - 1; start++)
							writer.addTrendlineLine(forward[start], forward[start + 1], entry.getLabel());

						break;
					}

					default:
						throw new IllegalArgumentException("Unexpected TrendlineType");
				}
			}
		}
	}

	/**
	 * Adds one two-point path to slot 24, stroked from the frame properties of props.
	 */
	public final void addTrendlineLine(long start, long end, DocProps props) {

		PathList b;
		PathNode node;

		b = this.context.getStateAt(24);
		node = PathNode.fromPoints(start, end);
		node.strokeStyle = ReportUtils.resolveSlotValue(props.getFrameProps(), null, context.pathBuilder.build(), 0);
		b.add(node);
		}

	/**
	 * Rejects category-like and fixed charts, then accepts only kinds 0, 2, 4, 6, 10 and 15.
	 */
	public static boolean supportsTrendline(Chart chart) {

		int kind;

		if(chart.isCategoryLike())
			return false;

		if(chart.isFixed())
				return false;

		kind = chart.getKind();

		switch(kind) {
			case 0:
			case 2:
			case 4:
			case 6:
			case 10:
			case 15:
					return true;
		}

	return false;
	}

	/**
	 * True for kind 10 when raw setting 15 equals 0; the setting must be an Integer for the cast
	 * to succeed.
	 */
	public final boolean isHorizontalBar() {
		return chart.getKind() == 10 && ((Integer)chart.getSettings().getRawProperty(15)).intValue() == 0;
	}

	/**
	 * Converts each packed trendline point to drawing coordinates with scaler.computeLength and
	 * returns an array of the same length.
	 */
	public final long[] computePoints(LongList intercepts, Trendline line) {
			long item[];
			int i, count;
			float x;
			boolean enforceDate;
			int difference, used;
			float proportion;
			double x2;
			count = intercepts.size;
			item = new long[count];

			enforceDate = line.getDataChart().isDateAxis();

			for(i = 0; i < count; i++) {
				x = Float.intBitsToFloat((int)intercepts.get(i));

				//dates are placed between the neighbouring category values
				if(enforceDate) {
					// The whole part of x is a one-based index into the data chart's points, and
					// the fraction interpolates toward the next point. For example, x = 2.25 gives
					// point 1 plus a quarter of the step to point 2; a zero fraction never reads
					// the next point.
					difference = (int)x;
					used = difference - 1;
					proportion = x - difference;

					x2 = line.getDataChart().getPoint(used).value();

					if(proportion > 0.0F)
						x2 += (line.getDataChart().getPoint(used + 1).value() - line.getDataChart().getPoint(used).value()) * proportion;

					x = (float)x2;
					}

				item[i] = scaler.computeLength(x, MathUtil.highFloat(intercepts.get(i)), false);
				}

			return item;
			}

	public TrendlineWriter(Chart chart, FontMetrics metrics, DrawingState state) {

		this.chart = chart;
		scaler = metrics;
		context = state;
	}
}
