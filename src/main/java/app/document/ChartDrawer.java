/*
 * Draws the shared overlays of a chart: upper and lower envelope series computed across every
 * child series, deviation lines between them, lines from bar minimums, and series or category
 * labels. The main drawing is left to subclasses through render. getUpper and getLower build the
 * envelope lazily, and building it needs the chart to have at least one child series, because the
 * first child supplies the category and value types. Lines go into builders taken from
 * DrawingState slots 17 and 18, or into a builder the caller passes in.
 */
package app.document;

import java.util.ArrayList;

import app.render.Builder;
import app.render.MathUtil;
import app.render.PathNode;

public abstract class ChartDrawer {

	/**
	 * upper and lower stay null until buildSeriesPoints fills both together; read them through
	 * getUpper and getLower so that happens on demand.
	 */
	public ChartSeries upper;
	public ChartSeries lower;
	public ItemBinding axis;
	public SeriesRenderer regressor;
	/**
	 * Collected layouts; addItem skips null entries.
	 */
	public ArrayList<DataLabelLayout> items = new ArrayList<>();
	public Chart chart;

	public ChartDrawer(Chart instance) {
		super();
		this.chart = instance;
	}

	public abstract void render(FontMetrics scaler, DrawingState context);

	public final void addAll(DataLabelLayout panels[]) {

		for(DataLabelLayout panel: panels)
			addItem(panel);
		}

	public final void addItem(DataLabelLayout panel) {

		if(panel != null)
			MathUtil.appendTo(items, panel);
	}

	/**
	 * Fills both envelopes in one pass over every child series and each index below maxDepth.
	 * Category points that are present are added to both envelopes. A value is added to lower only
	 * when lower has no point at that index yet or holds a larger one, and to upper only when
	 * upper has none or holds a smaller one. Missing or NaN points are never added.
	 */
	public final void buildSeriesPoints() {
			int i;
			ChartSeries series;
			Measure value, bound;
			DataSeries newSeries;

			// The first child's category and value types set the item types of both envelopes; an
			// empty child list makes get(0) throw.
			series = chart.getChildList().get(0);

			upper = new ChartSeries(chart);
			upper.getCategories().setCollection(new ItemCollection4(series.getCategories().getType()));
			upper.getValues().setCollection(new ItemCollection4(series.getValues().getType()));
			lower = new ChartSeries(chart);
			lower.getCategories().setCollection(new ItemCollection4(series.getCategories().getType()));
			lower.getValues().setCollection(new ItemCollection4(series.getValues().getType()));

			for(ChartSeries current: chart.getChildList())
				for(i = 0; i < chart.maxDepth(); i++) {
						value = current.getCategories().getPoint(i);

						if(!Measure.isNullOrNaN(value)) {
							newSeries = upper.getCategories().getData();
							newSeries.ensureOverlay();
							newSeries.getActive().addItem(value);

							newSeries = lower.getCategories().getData();
							newSeries.ensureOverlay();
							newSeries.getActive().addItem(value);
							}

						value = current.getValues().getPoint(i);

						if(!Measure.isNullOrNaN(value)) {
							//lower keeps the minimum of all series
							bound = lower.getValues().getPoint(i);

							if(Measure.isNullOrNaN(bound) || bound.value() > value.value()) {
								newSeries = lower.getValues().getData();
								newSeries.ensureOverlay();
								newSeries.getActive().addItem(value);
								}

							//upper keeps the maximum of all series
							bound = upper.getValues().getPoint(i);

							if(Measure.isNullOrNaN(bound) || bound.value() < value.value()) {
								newSeries = upper.getValues().getData();
								newSeries.ensureOverlay();
								newSeries.getActive().addItem(value);
								}
							}
						}

			}

	/**
	 * Adds one straight two-point PathNode to b, with its stroke resolved from props and
	 * state.pathBuilder.
	 */
	public static void addLine(long start, long end, DocProps props, DrawingState state, Builder b) {

		PathNode node;
		node = PathNode.fromPoints(start, end);
		node.strokeStyle = ReportUtils.resolveCellValueNoSlot(props, state.pathBuilder.build(), 0);
		b.add(node);
	}

	/**
	 * Returns one label per category point of the series, using an empty string where a point is
	 * null; the array length follows getPointCount.
	 */
	public static String[] getValues(ChartSeries series) {

		String array[];
		Measure value;

		array = new String[series.getPointCount()];

		for(int i = 0; i < series.getPointCount(); i++) {
			value = series.getCategories().getPoint(i);

			if(value != null)
				array[i] = value.label();
			else
				array[i] = "";
		}

		return array;
	}

	/**
	 * Labels each category of the first child series with that series's label format at the same
	 * index, passing no chart to addLabel.
	 */
	public void addCategoryLabels(TrendlineLayout panel, DrawingState context) {

		ChartSeries master;
		String labels[], text;
		LabelData format;
		int index;

		master = chart.getChildList().get(0);
		labels = getValues(master);

		for(index = 0; index < labels.length; index++) {

			format = master.getLabelAt(index);
			text = labels[index];

			panel.addLabel(createLabel(master.index, format, panel, context), text, null);
			}
	}

	public void addLabels(TrendlineLayout panel, DrawingState context) {

		boolean accepted, reject, everyPoint;
		int i, type, seriesIndex;
		ChartSeries current;
		Axis axis;
		LabelData format;
		String label;
		ArrayList<ChartSeries> list;

		type = panel.getType();
		// Panel types 2, 3 and 5 count as labelling every point.
		everyPoint = type == 2 || type == 3 || type == 5;

		accepted = false;

		// Reverse order is chosen only for simple-category charts, which must implement AxisSource
		// or the cast throws ClassCastException. It applies either when the axis is enabled, not
		// reversed and the chart is not fixed, or when the axis is disabled, the chart is fixed
		// and the panel labels every point. For example, panel type 3 with a disabled axis on a
		// fixed chart takes the reverse branch.
		if(chart.isSimpleCategory()) {
			axis = ((AxisSource)chart).getAxis();
			accepted = axis.isEnabled() && !axis.isReversed() && !chart.isFixed();

			reject = !axis.isEnabled() && chart.isFixed() && everyPoint;

			accepted = accepted || reject;
		}

		list = chart.getChildList();

		if(accepted) {
			//series are labelled in reverse order
			for(i = list.size() - 1; i >= 0; i--) {
				current = chart.getChildList().get(i);

				if(current.isEnabled()) {
					seriesIndex = current.index;
					format = current.getFormat();
					label = current.getName();

					panel.addLabel(createLabel(seriesIndex, format, panel, context), label, null);
					}
				}

			return;
		}

		// Otherwise series are labelled in list order and the chart is passed to addLabel;
		// disabled series are skipped in both branches.
		for(ChartSeries item: list)
			if(item.isEnabled()) {
				seriesIndex = item.index;

				format = item.getFormat();
				label = item.getName();

				panel.addLabel(createLabel(seriesIndex, format, panel, context), label, chart);
				}
			}

	/**
	 * Draws lower deviation lines only for chart kinds 2 and 4.
	 */
	public final void addMinus(FontMetrics scaler, DrawingState context) {

		if(chart.getKind() != 2 && chart.getKind() != 4)
			return;

		addDeviations(scaler, context, false);
	}

	/**
	 * Draws upper deviation lines only for kinds 0, 2 and 4.
	 */
	public final void addPlus(FontMetrics scaler, DrawingState context) {

		if(chart.getKind() != 0 && chart.getKind() != 2 && chart.getKind() != 4)
			return;

		addDeviations(scaler, context, true);
		}

	/**
	 * For each index below maxDepth whose envelope category, high and low are all present, scales
	 * the high and low values at that category into packed points. The top pass draws two lines
	 * into slot 17, first from the high point and then from the low point, each to a point with
	 * the high point's first coordinate and a second coordinate taken from maxWidth. The bottom
	 * pass draws a single line from high to low into slot 18. Styling comes from raw setting 4 for
	 * the top pass and 6 for the bottom.
	 */
	public final void addDeviations(FontMetrics scaler, DrawingState context, boolean top) {

		long plus, minus, maxWidth, end;
		int i;
		Measure x, high, low;
		DocProps p;
		Builder b;

		maxWidth = scaler.getMaxWidth();
		p = (DocProps)chart.getSettings().getRawProperty(top ? 4 : 6);

		for(i = 0; i < chart.maxDepth(); i++) {
			x = getUpper().getCategories().getPoint(i);
			high = getUpper().getValues().getPoint(i);
			low = getLower().getValues().getPoint(i);

			if(Measure.isNullOrNaN(x) || Measure.isNullOrNaN(high) || Measure.isNullOrNaN(low))
				continue;

			plus = scaler.computeOffset(x.value(), high.value());

			minus = scaler.computeOffset(x.value(), low.value());

			if(top) {
				b = context.getStateAt(17);
				// The low 32 bits of a packed point hold the first coordinate as float bits, which
				// the int cast and Float.intBitsToFloat recover.
				end = MathUtil.pack(Float.intBitsToFloat((int)plus), MathUtil.highFloat(maxWidth));

				addLine(plus, end, p, context, b);
				// Reusing plus for the low point lets the shared addLine call below draw the
				// second line to the same end.
				plus = minus;
			}
			else {
				b = context.getStateAt(18);
				end = minus;
			}

			addLine(plus, end, p, context, b);
			}
	}

	public ShapeBounds createLabel(int seriesIndex, LabelData layout,
		TrendlineLayout view, DrawingState state) {
		return XmlUtil.createFrame(seriesIndex, layout, view.labelWidth, view.getScale(), state);
	}

	/**
	 * Only for chart kinds 1 and 3, draws a line from each packed minimum to a point with the same
	 * first coordinate and a second coordinate taken from size, styled by raw setting 4.
	 */
	public final void addBarLines(long plotMins[], long size, DrawingState context, Builder b) {
		DocProps p;

		if(chart.getKind() != 1 && chart.getKind() != 3)
			return;

		p = (DocProps)chart.getSettings().getRawProperty(4);

		for(long current: plotMins) {
			addLine(current, MathUtil.pack(Float.intBitsToFloat((int)current), MathUtil.highFloat(size)), p, context, b);
			}
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public final SeriesRenderer getRegressor() {
		if(regressor == null)
			regressor = new SeriesRenderer(chart);

		return regressor;
	}

	/**
	 * Building on first use also rebuilds upper, since buildSeriesPoints fills both.
	 */
	public ChartSeries getLower() {
		if(lower == null)
			buildSeriesPoints();

		return lower;
	}

	public ChartSeries getUpper() {
		if(upper == null)
			buildSeriesPoints();

		return upper;
	}

}
