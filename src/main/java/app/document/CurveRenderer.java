/*
 * Draws the series of a Chart as filled areas into a DrawingState. render pushes the state stored
 * at slot 5 and pops it when done. Setting 12 picks the mode. In mode 1 or 2, a per-category
 * baseline grows series by series, so each series fills from the previous top to its own values.
 * Otherwise each series is filled against the chart baseline. Category-like charts build faces
 * through buildSegments; others build closed paths through buildCurve. Data labels, optional
 * lines, the regressor and trendlines are added last.
 */
package app.document;

import app.render.Builder;
import app.render.LongList;
import app.render.MathUtil;
import app.render.PathNode;
import app.render.Visitable;
import app.util.CommonUtils;
import java.util.ArrayList;

/**
 * Curve renderer.
 */
public final class CurveRenderer extends ChartDrawer {
  public Chart model;

  /**
   * Initializes this instance.
   * @param layer Chart model.
   */
  public CurveRenderer(Chart layer) {
    // The same object is kept in model under its Chart type, so chart-specific calls need no casts
    // later.
    super(layer);
    // Throws ClassCastException when the chart is not a Chart.
    model = (Chart) layer;
  }

  /**
   * Computes the midpoints between each point and the baseline.
   * @param sizing Metrics of grid.
   * @param offsets Coordinates used as base.
   * @return Midpoint coordinates.
   */
  public static long[] computeOffsets(
      FontMetrics sizing,
      long[] offsets) {
    // Points are packed longs: the low 32 bits, read as a float, are x, and MathUtil.unpackY gives
    // y.
    var xReference = sizing.getBaseline();
    var result = new long[offsets.length];
    // Each output slot is CommonUtils.avgLongFloat of the point, the baseline's y, a divisor of 2
    // and the point's x, so the result has the same length as the input and is empty for an empty
    // input.
    for (var i = 0; i < offsets.length; i++) {
      result[i] = CommonUtils.avgLongFloat(offsets[i], MathUtil.unpackY(xReference), 2, Float.intBitsToFloat((int) offsets[i]));
    }
    return result;
  }

  public static Visitable buildCurve(
      long[] topOffsets,
      long[] bottomOffsets,
      FontMetrics sizing,
      DrawingState state,
      ChartSeries series) {
    long[] padded;
    // With a bottom edge, the outline runs along the top and back along the reversed bottom,
    // giving one closed polygon: top [A,B,C] and bottom [D,E,F] become [A,B,C,F,E,D].
    if (bottomOffsets != null) {
      padded = new long[topOffsets.length + bottomOffsets.length];
      System.arraycopy(topOffsets, 0, padded, 0, topOffsets.length);
      var index = topOffsets.length;
      for (var i = bottomOffsets.length - 1; i >= 0; i--) {
        padded[index++] = bottomOffsets[i];
      }
    } else {
      // With no bottom edge, two extra points at the first and last x, dropped to the baseline's
      // y, close the area down to the baseline, so topOffsets must hold at least one point.
      padded = new long[topOffsets.length + 2];
      System.arraycopy(topOffsets, 0, padded, 1, topOffsets.length);
      var headSeed = sizing.getBaseline();
      padded[0] = MathUtil.packFloats(Float.intBitsToFloat((int) topOffsets[0]), MathUtil.unpackY(headSeed));
      padded[padded.length - 1] = MathUtil.packFloats(Float.intBitsToFloat((int) topOffsets[topOffsets.length - 1]), MathUtil.unpackY(headSeed));
    }

    var builder = new Builder();
    var path = PathNode.fromLongs(padded, false, true);
    ReportUtils.layoutAndFill(path, builder, series.getBrush(0),
        state.pathBuilder.getBounds(), series.renderStyle);
    return builder;
  }

  /** {@inheritDoc} */
  @Override
  public final void render(FontMetrics sizing, DrawingState state) {
    // The pushed state is taken off again by popState after all series are drawn, before the
    // regressor and trendlines.
    var parent = state.getStateAt(5);
    state.stateStack.push(parent);

    var style = (Integer) model.getSettings().getRawProperty(12);
    if (style == 1 || style == 2) {
      // The lower bound's base value stands in for missing values, so a missing point adds a band
      // of zero height.
      var volumeRange = model.getLowerBound().getBaseValue();
      var base = model.getChildList().get(0);

      // Collect the non-missing categories
      var keys = new ArrayList<Measure>();
      // Only categories that are neither null nor NaN are kept, and every series is indexed by the
      // position in this shared list.
      for (var i = 0; i < base.getPointCount(); i++) {
        var key = base.getCategories().getPoint(i);
        if (!Measure.isNullOrNaN(key)) {
          keys.add(key);
          keys.size();
        }
      }
      var navigations = keys.toArray(new Measure[0]);

      // Build the curves
      var baseline = new long[navigations.length];
      for (var s : model.getChildList()) {
        var variants = s.getValueMap().getInfo();
        // A skipped series leaves the baseline as it is, so the next series stacks on the last
        // drawn one.
        if (variants.getType() != 2) {
          continue;
        }
        if (variants.getCount() == 0) {
          continue;
        }

        // Compute offsets
        var current = new long[navigations.length];
        var next = new Measure[navigations.length];
        var midpoints = new long[navigations.length];
        for (var i = 0; i < navigations.length; i++) {
          var key = navigations[i];

          // Initialize the baseline where it is still unset
          if (MathUtil.packedEquals(baseline[i], 0L)) {
            baseline[i] = sizing.computeOffset(key.value(), volumeRange);
          }

          // Compute value of current series
          var value = s.getValueMap().get(key.start);
          next[i] = value;
          current[i] = sizing.computeOffset(
              key.value(),
              Measure.isNullOrNaN(value) ? volumeRange : value.value());

          // Compute midpoint
          var v1 = Float.intBitsToFloat((int) baseline[i]);
          var v2 = MathUtil.unpackY(current[i]);
          // The midpoint between the baseline and the new top places the label inside the band.
          midpoints[i] = CommonUtils.avgLongFloat(baseline[i], v2, 2, v1);
        }

        // Draw the bars
        if (model.isCategoryLike()) {
          var curve = buildSegments(sizing, current, baseline, 0, state, s);
          // The first top point's y is compared with the baseline's y: a smaller y appends the
          // faces after the existing children, anything else inserts them first.
          if (MathUtil.unpackY(current[0]) < MathUtil.unpackY(baseline[0])) {
            state.currentState().add(curve);
          } else {
            state.currentState().insertChild(0, curve);
          }
        } else {
          var lc = buildCurve(current, baseline, sizing, state, s);
          state.currentState().add(lc);

          var labels = DataLabelLayout.createAll(
              axis, s, midpoints, null, current, navigations, next);
          addAll(labels);
        }

        // The current tops become the baseline for the next series.
        System.arraycopy(current, 0, baseline, 0, current.length);
      }
    } else {
      for (var i = 0; i < model.getChildList().size(); i++) {
        // Series are visited in the order given by mirrorIndex, while the loop index i is still
        // passed to buildSegments as the set index.
        var s = (ChartSeries) model.getChildList().get(model.mirrorIndex(i));

        // Compute points and split into segments
        var points = sizing.getPoints(s);

        if (model.isCategoryLike()) {
          var at = sizing.getBaseline();
          // Capacity is 2n-1: n points plus at most one baseline crossing in each of the n-1 gaps.
          var top = new LongList((points.length == 0) ? 0 : points.length * 2 - 1);
          var bottom = new LongList((points.length == 0) ? 0 : points.length * 2 - 1);
          for (var j = 0; j < points.length; j++) {
            var point = points[j];
            var cp = point;
            var cn = point;
            // top takes the smaller of the point's y and the baseline's y, and bottom the larger,
            // so the two lists split the area at the baseline.
            if (MathUtil.unpackY(point) > MathUtil.unpackY(at)) {
              cn = MathUtil.packFloats(Float.intBitsToFloat((int) point), MathUtil.unpackY(at));
            }
            if (MathUtil.unpackY(point) < MathUtil.unpackY(at)) {
              cp = MathUtil.packFloats(Float.intBitsToFloat((int) point), MathUtil.unpackY(at));
            }
            top.add(cn);
            bottom.add(cp);

            if (j < points.length - 1) {
              var next = points[j + 1];
              var isCross0Up = MathUtil.unpackY(point) > MathUtil.unpackY(at)
                  && MathUtil.unpackY(next) < MathUtil.unpackY(at);
              var isCross0Down = MathUtil.unpackY(point) < MathUtil.unpackY(at)
                  && MathUtil.unpackY(next) > MathUtil.unpackY(at);
              // When a segment crosses the baseline, the crossing point is added to both lists so
              // the two areas meet exactly there. For (0,10) to (10,-10) with the baseline at y 0:
              // c0x is -100, c0y is 0 and c0yo is -20, so x is 5.
              if (isCross0Up || isCross0Down) {
                var c0x = Float.intBitsToFloat((int) point) * MathUtil.unpackY(next)
                    - Float.intBitsToFloat((int) next)
                    * MathUtil.unpackY(point);
                var c0y = MathUtil.unpackY(at)
                    * (Float.intBitsToFloat((int) point)
                    - Float.intBitsToFloat((int) next));
                var c0yo = 0 - (MathUtil.unpackY(point) - MathUtil.unpackY(next));
                var c0 = MathUtil.packFloats((c0x - c0y) / c0yo, MathUtil.unpackY(at));
                top.add(c0);
                bottom.add(c0);
              }
            }
          }

          var frameBuilder = buildSegments(
              sizing, top.toArray(), bottom.toArray(), i, state, s);
          // Inserting at index 0 places these faces before the children that are already present.
          state.currentState().insertChild(0, frameBuilder);
        } else {
          // Each piece between breaks is closed down to the baseline on its own, while the labels
          // below use all points.
          var curves = ReportUtils.splitSegments(points, sizing.getBreaks(s));
          for (var curve : curves) {
            var lc = buildCurve(curve, null, sizing, state, s);
            state.currentState().add(lc);
          }

          // Draw the labels
          var offsets = computeOffsets(sizing, points);
          var labels = DataLabelLayout.createAll(axis, s, offsets, null, points, null, null);
          addAll(labels);
        }
      }
    }

    state.popState();

    // Setting 5 is unboxed as a Boolean, so it must be set.
    if ((Boolean) model.getSettings().getRawProperty(5)) {
      addPlus(sizing, state);
    }

    getRegressor().render(sizing, state);
    TrendlineWriter.addTrendlines(model, sizing, state);
  }

  public final Builder buildSegments(
      FontMetrics sizing,
      long[] top,
      long[] bottom,
      int setIndex,
      DrawingState state,
      ChartSeries s) {
    var scaler = new ValueScale(
        sizing, s, state, setIndex, (Integer) model.getSettings().getRawProperty(10));
    // Both edges are projected twice through ValueScale: project gives the raw positions and
    // projectBase the offset positions, which together form the quads of each segment.
    var topRaw = scaler.project(top);
    var topOffsets = scaler.projectBase(topRaw);
    var bottomRaw = scaler.project(bottom);
    var bottomOffsets = scaler.projectBase(bottomRaw);
    var topGradients = ValueScale.computeDepths(top);
    var bottomGradients = ValueScale.computeDepths(bottom);
    var result = new Builder();

    // Each pair of neighbouring points makes one segment, so fewer than two points draw no faces.
    for (var i = 0; i < top.length - 1; i++) {
      BoundsQuad lastBar;
      BoundsQuad currentBar;
      lastBar = new BoundsQuad(
          topOffsets[i],
          topRaw[i],
          topRaw[i + 1],
          topOffsets[i + 1]);
      currentBar = new BoundsQuad(
          bottomOffsets[i],
          bottomRaw[i],
          bottomRaw[i + 1],
          bottomOffsets[i + 1]);

      // firstEdge joins the top and bottom quads at point i, and secondEdge joins them at point
      // i+1.
      var firstEdge = new long[4];
      firstEdge[0] = lastBar.second;
      firstEdge[1] = lastBar.first;
      firstEdge[2] = currentBar.first;
      firstEdge[3] = currentBar.second;

      var secondEdge = new long[4];
      secondEdge[0] = lastBar.third;
      secondEdge[1] = lastBar.fourth;
      secondEdge[2] = currentBar.fourth;
      secondEdge[3] = currentBar.third;

      var outline = new long[] {secondEdge[0], firstEdge[0], firstEdge[3], secondEdge[3]};

      result.add(scaler.createFace(
          currentBar.getOutline(), true, s.renderStyle, bottomGradients[i]));

      result.add(scaler.createFace(
          lastBar.getOutline(), true, s.renderStyle, topGradients[i]));

      // Only one end face is drawn per segment, chosen by comparing the x values of the bottom
      // quad's first and second corners.
      var isStart =
          Float.intBitsToFloat((int) currentBar.first)
          < Float.intBitsToFloat((int) currentBar.second);
      result.add(scaler.createFace(
          isStart ? firstEdge : secondEdge,
          false, s.renderStyle, (float) 25f));

      result.add(scaler.createFace(
          outline,
          false, s.renderStyle, (float) 100f));
    }

    // Bar lines run from the raw top positions to the baseline, converted to screen coordinates by
    // the scaler.
    var showPlus = (boolean) model.getSettings().getRawProperty(5);
    if (showPlus) {
      addBarLines(topRaw, scaler.toScreen(sizing.getBaseline()), state, result);
    }

    var xOffsets = computeOffsets(sizing, topRaw);
    var labels = DataLabelLayout.createAll(axis, s, xOffsets, null, topRaw, null, null);
    addAll(labels);

    return result;
  }
}
