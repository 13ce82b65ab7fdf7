/*
 * Builds the drawn text of a chart data label for one data point, then places and adjusts it.
 * create picks which label definition applies to a point and writes or fills in its text. It lays
 * that text out into a Builder shape and wraps the shape in a DataLabelLayout whose bounds start
 * at the origin. It then picks a placement point and an offset rule by chart kind and calls
 * moveTo, which adds translations to shape.matrix and keeps bounds in step. The other factory
 * methods all end in create. Positions travel as longs packing two floats: x is read with
 * Float.intBitsToFloat on the low 32 bits and y with MathUtil.unpackY.
 */
package app.document;

import app.render.ArcSegment;
import app.render.Bounds;
import app.render.BoundsCalculator;
import app.render.Builder;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;
import app.util.CommonUtils;

public final class DataLabelLayout {
   /**
    * Drawn content of the label. Its matrix collects every offset and move, so each placement step
    * applies on top of the earlier ones.
    */
   public Builder shape;
   public DataLabel dataPoint;
   public ItemBinding context;
   /**
    * NaN means getAngle has not run yet. Once set, the value is reused, so startAngle, sweepAngle
    * and anchorBounds must be final before the first getAngle call.
    */
   public double cachedAngle = Double.NaN;
   /**
    * Box of the laid-out label, in the same space as shape. create shifts it so its top-left sits
    * at the origin before placing it, and every offset or move transforms it with the same matrix
    * as shape.
    */
   public Bounds bounds;
   /**
    * Area of the bar or slice the label belongs to, taken from the rect argument of create.
    */
   public Bounds anchorBounds;
   /**
    * The ref0 point passed to create. computeOffset and the placement code read it as the anchor.
    */
   public long anchorPoint = 0L;
   public boolean hidden;
   /**
    * The ref1 point passed to create. Its relation to anchorPoint drives the mid point and the
    * side chosen for category bars.
    */
   public long refPoint = 0L;
   /**
    * Copied from the lid argument of create.
    */
   public long index = 0L;
   /**
    * Set to true only by best-fit slice placement, when the placed label box does not lie wholly
    * inside the slice arc.
    */
   public boolean visible;
   public double startAngle;
   public double sweepAngle;
   /**
    * Receives the fitted flag of the text layout.
    */
   public boolean flipped = false;
   /**
    * Vertical shift applied to the slice rectangle in createRotated. rotate subtracts it again for
    * slices whose mid angle lies strictly between 0 and 180 degrees.
    */
   public float angle;
   /**
    * Chart kind given at construction. isPieType tests it.
    */
   public int position;

   /**
    * Returns the packed point a bar label is centered on. The effective position type is 7 when
    * the label has a fixed position, otherwise the label's own type. Type 3 keeps the center of
    * bounds. Types 4 and 5 keep the center on one axis and take the other coordinate from
    * anchorPoint or refPoint. With orientation 1 that coordinate is y, otherwise x. Example:
    * orientation 1, bounds x=0 width 10, type 4, anchor y=7 gives (5, 7).
    */
   public static long computeOffset(CategoryPlot plot, DataLabel dataPoint, Bounds bounds, long refPoint, long anchorPoint) {
      int orientation = plot.getOrientation();
      boolean horizontal = orientation == 1;
      boolean fixed = plot.isFixed();
      float centerX = bounds.width / 2.0F + bounds.x;
      float centerY = bounds.height / 2.0F + bounds.y;
      int posType = dataPoint.isFixedPosition() ? 7 : dataPoint.getPositionType();
      if(posType != 3) {
         if(posType == 4) {
            if(horizontal) {
               return MathUtil.packPoint(centerX, MathUtil.unpackY(anchorPoint));
            } else {
               return MathUtil.packPoint(Float.intBitsToFloat((int)anchorPoint), centerY);
            }
         }

         if(posType == 5) {
            if(horizontal) {
               return MathUtil.packPoint(centerX, MathUtil.unpackY(refPoint));
            } else {
               return MathUtil.packPoint(Float.intBitsToFloat((int)refPoint), centerY);
            }
         }

         // For other types on a plot that is not fixed, one coordinate follows refPoint and the
         // other stays at the center of bounds. Orientation decides which one follows.
         if(!fixed && !horizontal) {
            centerX = Float.intBitsToFloat((int)refPoint);
         }

         if(!fixed && horizontal) {
            centerY = MathUtil.unpackY(refPoint);
         }
      }

      return MathUtil.packPoint(centerX, centerY);
   }

   /**
    * Label area: built from the drawing state's stroke width, then inset by the label's text style
    * through ReportUtils. It serves both as the wrap width and as the fixed box the text is
    * centered in.
    */
   public static Bounds getLabelBounds(DrawingState state, DataLabel label) {
      Bounds bounds = new Bounds(0L, state.strokeWidth);
      bounds = ReportUtils.computeInsetBounds(bounds, label.getTextStyle(), state);
      return bounds;
   }

   /**
    * Returns null when any of these holds: the point's value is missing, no label definition
    * exists, the format entry is missing, the label is deleted or shows nothing, or the anchor
    * lies outside the drawing state while the sheet option is off. Otherwise it returns a placed
    * layout. ref0 becomes anchorPoint, ref1 becomes refPoint, and a0 and a1 become the start and
    * sweep angles. clusterWidth becomes the vertical shift stored in angle.
    */
   public static DataLabelLayout create(ItemBinding ctx, ChartSeries ser, int index, Bounds rect, long ref0, long ref1, long lid, double a0, double a1, float clusterWidth) {
      DrawingState state = ctx.source;
      Chart elem = ctx.style;
      Measure measure = ser.getValues().getPoint(index);
      boolean special = isSpecialLabel(elem);
      boolean specialFormat = isSpecialLabel(elem);
      DataLabel label = null;
      // Missing values are still labeled when the chart is special (kind 10, not fixed), is kind
      // five, or is kind 2. For example, a NaN value on a kind 0 chart returns null here.
      if(!isMissing(measure, special || elem.isKindFive() || elem.getKind() == 2)) {
         int pointIndex = ser.indexOf(measure);
         // Lookup order is a per-point label on the series, then a default label built from the
         // series label properties, then the same two on the chart's first path. The first match
         // wins.
         if(ser.getLabels().hasLabelAt(pointIndex)) {
            label = ser.getLabels().getLabel(pointIndex);
         } else if(ser.getLabels().hasLabels()) {
            label = new DataLabel(ser.getLabels().properties, ser.chart);
         } else if(elem.getFirstPath().hasLabelAt(pointIndex)) {
            label = elem.getFirstPath().getLabel(pointIndex);
         } else if(elem.getFirstPath().hasLabels()) {
            label = new DataLabel(elem.getFirstPath().properties, ser.chart);
         }

         if(label != null) {
            label.setIndex(pointIndex);
            // pointIndex is overwritten with measure.start after setIndex. Later format, value and
            // category lookups therefore use the measure's start rather than the series position.
            label.pointIndex = measure.start;
            // A missing format entry drops the label. specialFormat lets a NaN or "#N/A" format
            // pass.
            if(isMissing(ser.getFormats().getStyles().formatAt(label.pointIndex), specialFormat)) {
               label = null;
            } else if(label.getRichText() == null) {
               StringBuilder sb = new StringBuilder();
               if(label.showSeriesName()) {
                  label.appendPart(sb, ser.getName());
               }

               if(label.showValue()) {
                  // The value is formatted against ser itself when the series uses its source
                  // format, otherwise against the owner's source series.
                  label.appendPart(sb, label.formatValue(ser.isUseSourceFormat() ? ser : label.owner.getSourceSeries()));
               }

               if(label.showCategoryName()) {
                  label.appendPart(sb, label.formatCategory(ser));
               }

               if(label.showBubbleSize() && label.owner.isKindGroup()) {
                  label.appendPart(sb, label.formatBubble(ser));
               }

               if(label.showPercentage()) {
                  label.appendPart(sb, ser.getCategories().valueAt(label.pointIndex).label());
               }

               if(label.showLegendKey() && label.owner.isKindFifteen()) {
                  label.appendPart(sb, label.formatPercent(ser.getValues().valueAt(label.pointIndex)));
               }

               // The joined text goes through ReportUtils.buildFromSplit before it is stored as
               // the label text.
               label.text = ReportUtils.buildFromSplit(sb.toString());
            } else {
               // With rich text present, each PrefixedElement run is a field. Its hint maps
               // through DataLabel.kinds to one of seven kinds, and its label is replaced with the
               // current point's text. Other runs and unmatched kinds stay unchanged.
               Paragraph3 paragraph = label.getRichText();
               if(paragraph != null && paragraph.lines != null) {
                  for(Line line : paragraph.lines.getLines()) {
                     for(DrawingPart item : line.runs) {
                        PrefixedElement val = null;
                        if(PrefixedElement.class.isInstance(item)) {
                           val = (PrefixedElement)item;
                        }

                        if (val != null) {
                           switch(DataLabel.kinds.lookupKind(val.getHint())) {
                           case 0:
                              val.label = ser.getCategories().valueAt(label.pointIndex).label();
                              break;
                           case 1:
                           case 2:
                              val.label = label.formatCategory(ser);
                              break;
                           case 3:
                              val.label = label.formatValue(ser);
                              break;
                           case 4:
                              val.label = ser.getName();
                              break;
                           case 5:
                              val.label = label.formatBubble(ser);
                              break;
                           case 6:
                              val.label = label.formatPercent(ser.getValues().valueAt(label.pointIndex));
                              break;
                           }
                        }
                     }
                  }
               }
            }
         }

         // The label is placed only if it is not deleted and at least one show flag or custom
         // layout is on.
         if(label != null && !label.isDeleted() && (label.showLegendKey() || label.showValue() || label.isCustomLayout() || label.showBubbleSize() || label.showSeriesName() || label.showCategoryName() || label.showPercentage())) {
            long anchor;
            // Category plots derive the anchor from the bar rect through computeOffset; other
            // charts use ref1 directly. computeOffset receives ref1 as refPoint and ref0 as
            // anchorPoint, the same roles the constructor assigns.
            if(elem.usesCategoryPlot()) {
               anchor = computeOffset((CategoryPlot)ser.chart, label, rect, ref1, ref0);
            } else {
               anchor = ref1;
            }

            // Labels whose anchor lies outside the drawing state are skipped unless the sheet
            // option is enabled.
            if(state.containsPoint(anchor) || elem.getSheet().options.enabled) {
               Builder builder = new Builder();
               Matrix2 ct = new Matrix2();
               // moveTo adds to builder.matrix without a null check, so this matrix has to exist
               // before placement.
               builder.matrix = ct;
               Bounds dataLabelRect = Bounds.EMPTY;
               // The default wrap width is the cell padding minus the inset on both sides. A label
               // with an offset wraps to the width of its label area instead.
               float wrapBounds = state.getCellPadding() - state.pathBuilder.inset * 2.0F;
               if(label.hasOffset()) {
                  dataLabelRect = getLabelBounds(state, label);
                  wrapBounds = dataLabelRect.width;
               }

               boolean hasBorderProps = label.getStyle().getPropertySet().hasBorderProps();
               AxisModel style = label.getStyle();
               // Without border properties, the default margins are set on the style returned by
               // copy, not on label.getStyle() itself.
               if(!hasBorderProps) {
                  style = style.copy();
                  style.getPropertySet().setTopMargin(38100);
                  style.getPropertySet().setLeftMargin(19050);
                  style.getPropertySet().setBottomMargin(38100);
                  style.getPropertySet().setColumns(19050);
               }

               // Unstyled labels whose rich text does not start a new section get a fresh
               // DrawingObject. All others share the defaults' drawing.
               DrawingObject bounds = !label.isStyled() && !label.getRichText().startsNewSection() ? new DrawingObject() : state.pathBuilder.getDefaults().drawing;
               DocProps docProps = label.getDocProps();
               CellBuilder cb = state.pathBuilder.getDefaults().cellBuilder;
               // The render cache is created on first use on the shared path builder, then reused
               // by later labels.
               if(state.pathBuilder.renderCache == null) {
                  state.pathBuilder.renderCache = new RenderCache(state.pathBuilder.owner);
               }

               RenderCache cache = state.pathBuilder.renderCache;
               LayoutOptions info = new LayoutOptions(style, docProps, bounds, cb, cache, wrapBounds);
               Paragraph3 copy;
               // Styled rich text is copied before its property set and line borders are replaced
               // and each run takes its line's run format. This leaves the label's own rich text
               // untouched. Otherwise the original rich text is laid out directly.
               if(label.isStyled() && label.getRichText() != null && !label.getRichText().startsNewSection() && label.getRichText().lines != null) {
                  copy = label.getRichText().copy();
                  copy.lines.propertySet = new PropertySet();

                  for(Line line : copy.lines.getLines()) {
                     line.getFormat().border = new DrawingObject();

                     for(DrawingPart item : line.runs) {
                        item.getDrawingObject().copyFrom(line.getFormat().getRunFormat());
                     }
                  }
               } else {
                  copy = label.getRichText();
               }

               // Lays out the text using the style's columns, top, bottom and left margins.
               // ep.size becomes the label box and ep.layoutNode the drawable.
               NodeLayout ep = NodeLayout.layoutItem(copy, info, state, dataLabelRect, style.getPropertySet().getColumns(), style.getPropertySet().getTopMargin(), style.getPropertySet().getBottomMargin(), style.getPropertySet().getLeftMargin());
               Bounds bounds1 = ep.size;
               // Group-kind owners whose text did not fit, and that do not use custom layout, have
               // their box shifted by fixed amounts through Bounds.offsetBy.
               if(label.owner.isKindGroup() && !ep.fitted && !label.isCustomLayout()) {
                  bounds1 = Bounds.offsetBy(bounds1, -38100.0F, -19050.0F);
               }

               // Worked example: a label area of width 100 and text at x=10 with width 60 gives x
               // = 10 - (100 - 60) / 2 = -10. The 60-wide text then sits in the middle of the
               // 100-wide box. Height works the same way.
               if(label.hasOffset()) {
                  // keep the laid out text centered inside the fixed label area
                  Bounds labelRect = getLabelBounds(state, label);
                  Bounds size = ep.size;
                  float labelWidth = labelRect.width;
                  float x = size.x - (labelWidth - size.width) / 2.0F;
                  float labelHeight = labelRect.height;
                  float y = size.y - (labelHeight - size.height) / 2.0F;
                  bounds1 = new Bounds(x, y, labelWidth, labelHeight);
               }

               builder.add(ep.layoutNode);
               // Custom layout draws the series symbol before the text. The symbol is built and
               // measured, and the text node moves right by the symbol's right edge plus indent
               // and padding. The symbol is placed at indent and aligned vertically to the text.
               // Only for chart kind two does the box widen by that shift.
               if(label.isCustomLayout()) {
                  BoundsCalculator fitter = new BoundsCalculator(false, false);
                  Chart point = ser.chart;
                  LabelData sample;
                  // A chart with exactly one series and one child uses the point itself as the
                  // sample; otherwise it uses the series default point.
                  if(point.model.seriesList.size() == 1 && point.getChildList().size() == 1) {
                     sample = ser.getPointAt(index);
                  } else {
                     sample = ser.getDefaultPoint();
                  }

                  float symbolSize = SymbolFactory.getSymbolSize(label.getStyle(), state);
                  double lineWidth = label.getStyle().getLineProperties().getWidthValue().getValue();
                  SeriesProvider sp = point.model.chartSpace.plotView.settings.seriesProvider;
                  // When a series provider exists, the line width comes from its style for this
                  // series, or from its default style when the series has no entry.
                  if(sp != null) {
                     SeriesEntry se = sp.getSeries(ser.index);
                     lineWidth = (se != null ? se.getSeriesStyle() : sp.getDefaultStyle()).getLineProperties().getWidthValue().getValue();
                  }

                  int kind = point.getKind();
                  // Kinds 4, 7, 8, 9 and 12 build the symbol by point index; all other kinds build
                  // it by series index.
                  ShapeBounds sb2 = XmlUtil.buildShapeByType(point, kind != 4 && kind != 12 && kind != 7 && kind != 8 && kind != 9 ? ser.index : index, sample, symbolSize, lineWidth, state);
                  Bounds b1 = fitter.measure(sb2.image);
                  float padding = GraphicsUtils.toEmu(ser.chart.isKindTwo() ? 0.5D : 1.0D);
                  float indent = GraphicsUtils.toEmu(ser.chart.isKindTwo() ? 7.0D : 1.0D);
                  float sbOffset = b1.right() + indent + padding;
                  ep.layoutNode.matrix.translate(sbOffset, 0.0F);
                  builder.add(sb2.image);
                  sb2.image.matrix = new Matrix2();
                  float yOffset = ReportUtils.getStyleCenter(label.getStyle(), state) / 2.0F + 19050.0F - sb2.y / 2.0F;
                  sb2.image.matrix.translate(indent, bounds1.y + yOffset);
                  if(ser.chart.isKindTwo()) {
                     bounds1 = new Bounds(bounds1.x, bounds1.y, bounds1.width + sbOffset, bounds1.height);
                  }
               }

               int chartKind = ser.chart.getKind();
               boolean moreHorizontal = ep.fitted;
               // The layout keeps the chart kind as position and ep.fitted as flipped.
               DataLabelLayout layout = new DataLabelLayout(ctx, label, chartKind, builder, bounds1, rect, ref0, ref1, a0, a1, moreHorizontal);
               layout.index = lid;
               layout.angle = clusterWidth;
               // Moves the box so its top-left sits at the origin. buildOffset measures from
               // there, so each rule's shift is relative to the label's own width and height.
               layout.offset(-bounds1.x, -bounds1.y);
               Chart chart = ctx.style;
               int kind = chart.getKind();
               // Starts at 3 because position type 9 in the kind-15 branch keeps it without
               // assigning a rule.
               int rule = 3;
               // Kind 15 has its own placement in the else branch; every other kind is placed by
               // this switch.
               if(kind != 15) {
                  switch(kind) {
                  case 0:
                  case 1:
                     // setPosition lets the label's own nonzero position type override these
                     // defaults.
                     layout.setPosition(3);
                     break;
                  case 2:
                  case 3:
                  case 4:
                  case 6:
                     layout.setPosition(8);
                     break;
                  case 5: {
                     // move the label a fixed distance away from the reference point along the line to the anchor
                     float distance = GraphicsUtils.toEmuInt(15);
                     long ref = layout.refPoint;
                     float dx = Float.intBitsToFloat((int)layout.anchorPoint) - Float.intBitsToFloat((int)ref);
                     float signX = dx > 0.0F ? 1.0F : -1.0F;
                     float dy = MathUtil.unpackY(layout.anchorPoint) - MathUtil.unpackY(ref);
                     float signY = dy > 0.0F ? 1.0F : -1.0F;
                     float length = (float)Math.sqrt(dy * dy + dx * dx);
                     // signX and signY each appear twice and multiply to 1, so the shift is the
                     // unit direction times distance. Example: ref (0,0) and anchor (3,4) give
                     // length 5, and the label is centered at the anchor plus 0.6 and 0.8 times
                     // distance.
                     layout.moveTo(MathUtil.packPoint(Float.intBitsToFloat((int)layout.anchorPoint) + dx / length * signX * distance * signX, MathUtil.unpackY(layout.anchorPoint) + distance * (dy / length * signY) * signY), 0);
                     break;
                  }
                  case 7:
                  case 8:
                  case 9:
                  case 12: {
                     // Slice kinds. Clamped labels go to the mid point for a doughnut (kind 9) and
                     // to the outside point otherwise. Unclamped doughnut labels are always
                     // treated as position type 3.
                     boolean doughnut = chart.getKind() == 9;
                     long point;
                     if(layout.dataPoint.isClamped()) {
                        if(doughnut) {
                           point = layout.getMidPoint();
                        } else {
                           point = layout.computePieLabelPoint();
                        }
                     } else {
                        int posType = doughnut ? 3 : layout.dataPoint.getPositionType();
                        // Type 3 centers the label between refPoint and anchorPoint, after rotate.
                        if(posType == 3) {
                           point = layout.getMidPoint();
                        } else if(posType == 5) {
                           // When start and sweep are both zero on kind 12, the point is built
                           // from the anchor and half the label height through scaleSumLong. Other
                           // type-5 labels sit at the slice angle on anchorBounds offset by minus
                           // half the label width and height, then pass through rotate.
                           if(MathUtils.isZero(layout.startAngle) && MathUtils.isZero(layout.sweepAngle) && layout.position == 12) {
                              float anchorX = Float.intBitsToFloat((int)layout.anchorPoint);
                              float anchorY = MathUtil.unpackY(layout.anchorPoint);
                              point = CommonUtils.scaleSumLong(layout.bounds.height, 2.0F, anchorY, anchorX);
                           } else {
                              Bounds inner = Bounds.offsetBy(layout.anchorBounds, -layout.bounds.width / 2.0F, -layout.bounds.height / 2.0F);
                              double sliceAngle = layout.getAngle();
                              point = layout.rotate(new ArcSegment(inner, 0.0D, sliceAngle).endPoint());
                           }
                        } else if(posType != 7) {
                           ((app.render.Context)layout.context.source.environment).getLogger().log(2, 2, "Best Fit position of data labels is not fully supported, labels might be rendered on incorrect positions.");
                           // Best fit, used for any type other than 3, 5 and 7. PositionedBox
                           // supplies label and anchor paths and a base angle. The shift stays 0
                           // unless the slice bounds are tiny. In that case a trial box is placed,
                           // and the angles its four corners make around the center are compared
                           // with the box's lower and upper bounds.
                           PositionedBox box = new PositionedBox(layout);
                           Bounds slice = box.layout.anchorBounds;
                           double shift;
                           if(!MathUtils.isTiny(slice.width, slice.height, 1.0F)) {
                              shift = 0.0D;
                           } else {
                              // center the label between the angles its corners reach
                              long trialPoint = PositionedBox.pointAt(box.labelPath, box.angle);
                              DataLabelLayout trialLayout = box.layout;
                              Bounds trial = trialLayout.buildOffset(trialPoint, 0).transform(trialLayout.bounds);
                              double[] cornerAngles = {
                                 ArcGeometry.computeAngle(box.layout.getCenter(), MathUtil.packPoint(trial.x, trial.y)),
                                 ArcGeometry.computeAngle(box.layout.getCenter(), MathUtil.packPoint(trial.x, trial.bottom())),
                                 ArcGeometry.computeAngle(box.layout.getCenter(), MathUtil.packPoint(trial.right(), trial.y)),
                                 ArcGeometry.computeAngle(box.layout.getCenter(), MathUtil.packPoint(trial.right(), trial.bottom()))};
                              double minDelta = Double.MAX_VALUE;
                              double maxDelta = -Double.MAX_VALUE;
                              for(int corner = 0; corner < 4; corner++) {
                                 minDelta = Math.min(minDelta, PositionedBox.angleDelta(box.lowerBound, cornerAngles[corner]));
                                 maxDelta = Math.max(maxDelta, PositionedBox.angleDelta(box.upperBound, cornerAngles[corner]));
                              }

                              // The shift is the average of the smallest and largest delta.
                              // Example: a minimum delta of -4 and a maximum of 10 give a shift of
                              // 3, moving both path points 3 degrees back from box.angle.
                              shift = (maxDelta + minDelta) / 2.0D;
                           }

                           long labelPoint = PositionedBox.pointAt(box.labelPath, box.angle - shift);
                           point = PositionedBox.pointAt(box.anchorPath, box.angle - shift);
                           DataLabelLayout placedLayout = box.layout;
                           Bounds placed = placedLayout.buildOffset(labelPoint, 0).transform(placedLayout.bounds);
                           long center = placedLayout.getCenter();
                           double start = placedLayout.startAngle;
                           double sweep = placedLayout.sweepAngle;
                           Bounds anchorRect = placedLayout.anchorBounds;
                           float halfWidth = anchorRect.width / 2.0F;
                           float halfHeight = anchorRect.height / 2.0F;
                           long[] corners = GraphicsUtils.getCorners(placed);
                           // If any corner of the placed box lies outside the slice's arc fill,
                           // the point on the anchor path is kept and visible is set. If all four
                           // corners are inside, the label-path point is used after rotate.
                           if(!(ArcGeometry.containsArcFill(center, corners[0], start, sweep, halfWidth, halfHeight, 0.0F, 0.0F)
                                 && ArcGeometry.containsArcFill(center, corners[1], start, sweep, halfWidth, halfHeight, 0.0F, 0.0F)
                                 && ArcGeometry.containsArcFill(center, corners[2], start, sweep, halfWidth, halfHeight, 0.0F, 0.0F)
                                 && ArcGeometry.containsArcFill(center, corners[3], start, sweep, halfWidth, halfHeight, 0.0F, 0.0F))) {
                              layout.visible = true;
                           } else {
                              point = layout.rotate(labelPoint);
                           }
                        } else {
                           // Type 7 uses the outside-of-slice point.
                           point = layout.computePieLabelPoint();
                        }
                     }

                     layout.moveTo(point, 0);
                     break;
                  }
                  case 10:
                  case 11: {
                     // Category bars. Type 3 centers the label (rule 0). Type 4 places it right of
                     // the point (rule 2), or above it (rule 3) with orientation 1. Type 5 places
                     // it left of the point (rule 1), or below it (rule 4) with orientation 1.
                     // Other types center on a fixed plot and otherwise follow type 4.
                     CategoryPlot plot = (CategoryPlot)chart;
                     boolean horizontal = plot.getOrientation() == 1;
                     boolean fixed = plot.isFixed();
                     long point = computeOffset(plot, layout.dataPoint, layout.anchorBounds, layout.refPoint, layout.anchorPoint);
                     int posType = layout.dataPoint.isFixedPosition() ? 7 : layout.dataPoint.getPositionType();
                     int offsetRule;
                     if(posType != 3) {
                        if(posType != 4) {
                           if(posType == 5) {
                              if(horizontal) {
                                 offsetRule = 4;
                              } else {
                                 offsetRule = 1;
                              }
                           } else if(fixed) {
                              offsetRule = 0;
                           } else if(!horizontal) {
                              offsetRule = 2;
                           } else {
                              offsetRule = 3;
                           }
                        } else if(!horizontal) {
                           offsetRule = 2;
                        } else {
                           offsetRule = 3;
                        }
                     } else {
                        offsetRule = 0;
                     }

                     if(posType != 3) {
                        long anchorValue = layout.anchorPoint;
                        long ref = layout.refPoint;
                        // negative bars mirror the side the label is placed on
                        if(horizontal && MathUtil.unpackY(anchorValue) < MathUtil.unpackY(ref)
                              || !horizontal && Float.intBitsToFloat((int)anchorValue) > Float.intBitsToFloat((int)ref)) {
                           // Swaps left with right and above with below. A centered rule 0 stays
                           // as it is.
                           if(offsetRule == 1) {
                              offsetRule = 2;
                           } else if(offsetRule == 2) {
                              offsetRule = 1;
                           } else if(offsetRule == 3) {
                              offsetRule = 4;
                           } else if(offsetRule == 4) {
                              offsetRule = 3;
                           }
                        }
                     }

                     // Decides whether the label overflows the bar. A trial box is placed and
                     // intersected with the bar. The label counts as outside when the overlap is
                     // non-empty but shorter than the box along the bar's length, or when the bar
                     // has zero length. Fixed plots and raw position type 7 never count as
                     // outside.
                     boolean outside;
                     if(!fixed && layout.dataPoint.getPositionType() != 7) {
                        if((!MathUtils.isZero(layout.anchorBounds.height) || !horizontal) && (!MathUtils.isZero(layout.anchorBounds.width) || horizontal)) {
                           Bounds bounds2 = layout.buildOffset(point, offsetRule).transform(layout.bounds);
                           Bounds bounds3 = intersectBounds(layout.anchorBounds, bounds2);
                           outside = !bounds3.isEmpty() && (horizontal ? bounds3.height < bounds2.height : bounds3.width < bounds2.width);
                        } else {
                           outside = true;
                        }
                     } else {
                        outside = false;
                     }

                     // An overflowing label moves to the bar's edge, at anchorBounds.bottom with
                     // orientation 1 or at anchorBounds.x otherwise. The sign of the bar's height
                     // or width picks the side.
                     if(outside) {
                        if(horizontal) {
                           point = MathUtil.packPoint(Float.intBitsToFloat((int)point), layout.anchorBounds.bottom());
                           offsetRule = !(layout.anchorBounds.height < 0.0F) ? 3 : 4;
                        } else {
                           point = MathUtil.packPoint(layout.anchorBounds.x, MathUtil.unpackY(point));
                           if(layout.anchorBounds.width < 0.0F) {
                              offsetRule = 1;
                           } else {
                              offsetRule = 2;
                           }
                        }
                     }

                     layout.moveTo(point, offsetRule);
                     break;
                  }
                  default:
                     break;
                  }
               } else {
                  // Kind 15: the anchor rect is grown by a fixed inset. Type 1 puts the label
                  // below the bottom middle, 6 uses the left edge with rule 1, and 8 uses the
                  // right edge with rule 2. Type 9 goes above the top middle with the initial rule
                  // 3. Any other type is centered.
                  float inset = GraphicsUtils.toEmu(2.25D);
                  Bounds outer = Bounds.offsetBy(layout.anchorBounds, inset, inset);
                  int posType = layout.dataPoint.getPositionType();
                  long point;
                  if(posType == 1) {
                     Bounds area = layout.anchorBounds;
                     point = MathUtil.packPoint(area.width / 2.0F + area.x, outer.bottom());
                     rule = 4;
                  } else if(posType == 6) {
                     Bounds area = layout.anchorBounds;
                     point = CommonUtils.scaleSumLong(area.height, 2.0F, area.y, outer.x);
                     rule = 1;
                  } else if(posType == 8) {
                     Bounds area = layout.anchorBounds;
                     point = CommonUtils.scaleSumLong(area.height, 2.0F, area.y, outer.right());
                     rule = 2;
                  } else if(posType == 9) {
                     Bounds area = layout.anchorBounds;
                     point = MathUtil.packPoint(area.width / 2.0F + area.x, outer.y);
                  } else {
                     Bounds area = layout.anchorBounds;
                     point = CommonUtils.scaleSumLong(area.height, 2.0F, area.y, area.width / 2.0F + area.x);
                     rule = 0;
                  }

                  layout.moveTo(point, rule);
               }

               // A clamped label is first pushed inside the target area, then shifted by the label
               // area's origin. For a range owner whose bar has negative height, the vertical part
               // of that shift is inverted.
               if(layout.dataPoint.isClamped()) {
                  layout.clampToBounds();
                  Bounds labelBounds = getLabelBounds(layout.context.source, layout.dataPoint);
                  float sign = layout.dataPoint.owner.isRange() && layout.anchorBounds.height < 0.0F ? -1.0F : 1.0F;
                  layout.offset(labelBounds.x, sign * labelBounds.y);
               }

               return layout;
            }
         }
      }

      return null;
   }

   /**
    * Same as createSimple with the same values; only the argument order differs.
    */
   public static DataLabelLayout createAt(ItemBinding ctx, int index, ChartSeries ser, Bounds rect, long ref0, long ref1, long lid) {
      return createSimple(ctx, ser, index, rect, ref0, ref1, lid);
   }

   /**
    * Works on a slice running from start over sweep. The mid angle is start plus half the sweep,
    * normalized. When it lies strictly between 0 and 180 and angle is nonzero, the rect moves by
    * angle along y, the same shift rotate removes later. Example: start 30 and sweep 60 give a mid
    * angle of 60, so angle 5 moves the rect by 5.
    */
   public static DataLabelLayout createRotated(ItemBinding context, int index, ChartSeries ser, Bounds rect, Bounds ref, float angle, double start, double sweep) {
      double halfSweep = sweep / 2.0D;
      double angleValue = MathUtils.normalizeDegrees(start + halfSweep);
      Bounds rect2 = rect;
      if(angleValue > 0.0D && angleValue < 180.0D && !MathUtils.isZero(angle)) {
         Matrix2 mat = new Matrix2();
         mat.translate(0.0F, angle);
         rect2 = mat.transform(rect);
      }

      ArcSegment seg0 = new ArcSegment(rect2, start, halfSweep);
      // ref1 is the end of the arc from start over half the sweep. ref0 is that arc segment's
      // center point, or the matching end point on ref when ref is not empty.
      long ref0 = seg0.centerPoint();
      long ref1 = seg0.endPoint();
      if(!ref.isEmpty()) {
         ArcSegment ref2 = new ArcSegment(ref, start, halfSweep);
         ref0 = ref2.endPoint();
      }

      // The rect passed to create is narrowed by ArcGeometry.shrinkRect for the mid angle, and lid
      // is 0.
      Bounds rect3 = ArcGeometry.shrinkRect(rect2, angleValue);
      return create(context, ser, index, rect3, ref0, ref1, 0L, start, sweep, angle);
   }

   /**
    * Passes zero angles and zero shift. With these, getAngle yields 0 and rotate returns points
    * unchanged.
    */
   public static DataLabelLayout createSimple(ItemBinding ctx, ChartSeries ser, int index, Bounds rect, long ref0, long ref1, long lid) {
      return create(ctx, ser, index, rect, ref0, ref1, lid, 0.0D, 0.0D, 0.0F);
   }

   /**
    * A null value is always missing. A value labeled "#N/A" or with a NaN value is missing only
    * when allowEmpty is false. Example: NaN with allowEmpty true returns false.
    */
   public static boolean isMissing(Measure value, boolean allowEmpty) {
      return value == null || ("#N/A".equals(value.label()) || Double.isNaN(value.value())) && !allowEmpty;
   }

   /**
    * True for kind 10 charts that are not fixed. create uses it to accept missing values and
    * missing formats.
    */
   public static boolean isSpecialLabel(Chart elem) {
      return elem.getKind() == 10 && !elem.isFixed();
   }

   /**
    * Intersects two rects while tolerating negative width or height, by reducing each rect to its
    * min and max edges. Disjoint rects yield zero size. Example: a spanning x 0..10 (also written
    * x=10 width -10) and b spanning 8..13 give x=8 width 2.
    */
   private static Bounds intersectBounds(Bounds a, Bounds b) {
      float x = Math.max(Math.min(a.x, a.right()), Math.min(b.x, b.right()));
      float y = Math.max(Math.min(a.y, a.bottom()), Math.min(b.y, b.bottom()));
      float right = Math.min(Math.max(a.x, a.right()), Math.max(b.x, b.right()));
      float bottom = Math.min(Math.max(a.y, a.bottom()), Math.max(b.y, b.bottom()));
      return new Bounds(x, y, Math.max(0.0F, right - x), Math.max(0.0F, bottom - y));
   }

   /**
    * Returns one layout per entry of node0. An entry stays null when its measure or format is
    * missing or create returns null. node1 defaults to node0 and gives ref1; node2 defaults to
    * node0 and gives lid. When value and fmt arrays are given, they replace the per-index series
    * lookups and must be at least as long as node0.
    */
   public static DataLabelLayout[] createAll(ItemBinding context, ChartSeries ser, long[] node0, long[] node1, long[] node2, Measure[] value, Measure[] fmt) {
      DataLabelLayout[] lbl = new DataLabelLayout[node0.length];
      long[] arr1 = node2 != null?node2:node0;
      long[] arr2 = node1 != null?node1:node0;

      for(int i = 0; i < node0.length; ++i) {
         Measure val = value == null?ser.getMeasureAt(i):value[i];
         if(val != null) {
            Measure fmt2 = fmt == null?ser.getFormats().valueAt(val.start):fmt[i];
            if(fmt2 != null) {
               int index = ser.indexOf(val);
               Point3 pt = ser.getPointAt(index);
               Bounds az = pt.getLayoutBounds();
               // The point's layout bounds are offset by node0[i] through withOffset before they
               // serve as the anchor rect.
               az = az.withOffset(node0[i], 0.0F);
               // The measure's start, not the loop index, is passed as the point index.
               lbl[i] = createSimple(context, ser, val.start, az, node0[i], arr2[i], arr1[i]);
            }
         }
      }

      return lbl;
   }

   /**
    * Uses series lookups for values and formats, and node0 for ref1 and lid as well.
    */
   public static DataLabelLayout[] createAllDefault(ItemBinding context, ChartSeries ser, long[] node0) {
      return createAll(context, ser, node0, (long[])null, (long[])null, (Measure[])null, (Measure[])null);
   }

   /**
    * Appends a translation. With no shape it does nothing, so bounds also stay put. A missing
    * matrix is created first so that concat has a target.
    */
   public final void offset(float x, float y) {
      Matrix2 mat = new Matrix2();
      mat.translate(x, y);
      if(this.shape != null) {
         if(this.shape.matrix == null) {
            this.shape.matrix = new Matrix2();
         }

         this.shape.matrix.concat(mat);
         this.bounds = mat.transform(this.bounds);
      }

   }

   /**
    * Places the label relative to pt by rule through buildOffset and applies the same matrix to
    * shape and bounds. shape and its matrix must both be non-null.
    */
   public final void moveTo(long pt, int rule) {
      Matrix2 mat = this.buildOffset(pt, rule);
      this.shape.matrix.concat(mat);
      this.bounds = mat.transform(this.bounds);
   }

   /**
    * The label's own position type wins when nonzero; pos is only the fallback. Type 1 goes below
    * the anchor rect's bottom, 6 left of its left edge, 9 above its top, and 3 centers on the
    * anchor point. Every other value goes right of the right edge, so the 8 passed by create lands
    * in the default branch.
    */
   public final void setPosition(int pos) {
      int pos2 = this.dataPoint.getPositionType() != 0?this.dataPoint.getPositionType():pos;
      long pt = this.anchorPoint;
      switch(pos2) {
      case 1:
         this.moveTo(MathUtil.packPoint(Float.intBitsToFloat((int)pt), this.anchorBounds.bottom()), 4);
         break;
      case 2:
      case 4:
      case 5:
      case 7:
      default:
         this.moveTo(MathUtil.packPoint(this.anchorBounds.right(), MathUtil.unpackY(pt)), 2);
         break;
      case 3:
         this.moveTo(pt, 0);
         break;
      case 6:
         this.moveTo(MathUtil.packPoint(this.anchorBounds.x, MathUtil.unpackY(pt)), 1);
         break;
      case 9:
         this.moveTo(MathUtil.packPoint(Float.intBitsToFloat((int)pt), this.anchorBounds.y), 3);
      }

   }

   // rule: 0 centered, 1 left of, 2 right of, 3 above, 4 below the point
   public final Matrix2 buildOffset(long pt, int rule) {
      // Translates first to pt, then by the rule relative to the label's width and height, with a
      // gap from toEmuInt(3) between the point and the label's near edge. Because bounds starts at
      // the origin, this moves its top-left. Example: width 100, height 20 and rule 3 put the
      // top-left at (px - 50, py - 20 - gap). Unknown rules leave the top-left on pt.
      Matrix2 mat = new Matrix2();
      mat.translate(Float.intBitsToFloat((int)pt), MathUtil.unpackY(pt));
      switch(rule) {
      case 0:
         mat.translate(-this.bounds.width / 2.0F, -this.bounds.height / 2.0F);
         break;
      case 1:
         mat.translate(-(this.bounds.width + GraphicsUtils.toEmuInt(3)), -this.bounds.height / 2.0F);
         break;
      case 2:
         mat.translate(GraphicsUtils.toEmuInt(3), -this.bounds.height / 2.0F);
         break;
      case 3:
         mat.translate(-this.bounds.width / 2.0F, -(this.bounds.height + GraphicsUtils.toEmuInt(3)));
         break;
      case 4:
         mat.translate(-this.bounds.width / 2.0F, GraphicsUtils.toEmuInt(3));
         break;
      default:
         break;
      }

      return mat;
   }

   /**
    * Finds the point on the arc of anchorBounds, grown by a fixed delta, at the angle from
    * getAngle. It then shifts that point by half the label size depending on the quadrant of the
    * angle plus 90 degrees.
    */
   public final long computePieLabelPoint() {
      float delta = GraphicsUtils.toEmu(4.5D);
      Bounds bounds = Bounds.offsetBy(this.anchorBounds, delta, delta);
      long point = new ArcSegment(bounds, 0.0D, this.getAngle()).endPoint();
      double laAngle = MathUtils.normalizeDegrees(this.getAngle() + 90.0D);
      float width = this.bounds.width;
      float dy = 0.0F;
      float dx;
      // dx is 0 when laAngle lies in [0,10), above 350, or in (165,195). It is +width/2 within
      // (0,180) and -width/2 within (180,360). Example: getAngle 0 gives laAngle 90 and dx
      // width/2.
      if((!app.render.Comparisons.isAtLeast(laAngle, 0.0D) || !(laAngle < 10.0D)) && !(laAngle > 350.0D) && (!(laAngle > 165.0D) || !(laAngle < 195.0D))) {
         if(laAngle > 0.0D && laAngle < 180.0D) {
            dx = width / 2.0F;
         } else if(laAngle > 180.0D && laAngle < 360.0D) {
            width = -width;
            dx = width / 2.0F;
         } else {
            dx = 0.0F;
         }
      } else {
         dx = 0.0F;
      }

      float height = this.bounds.height;
      // dy is 0 inside (75,125) or (265,285). It is -height/2 within [0,90) or (270,360] and
      // +height/2 within (90,270). For laAngle 90 it stays 0.
      if((!(laAngle > 75.0D) || !(laAngle < 125.0D)) && (!(laAngle > 265.0D) || !(laAngle < 285.0D))) {
         if(app.render.Comparisons.isAtLeast(laAngle, 0.0D) && laAngle < 90.0D || laAngle > 270.0D && app.render.Comparisons.isAtMost(laAngle, 360.0D)) {
            dy = -height / 2.0F;
         } else if(laAngle > 90.0D && laAngle < 270.0D) {
            dy = height / 2.0F;
         }
      }

      // The shifted x and dy are combined with the arc point through CommonUtils.offsetPoint;
      // create then centers the label on the result with rule 0.
      return CommonUtils.offsetPoint(point, dy, Float.intBitsToFloat((int)point) + dx);
   }

   /**
    * Moves the label back inside the target area, after translating bounds by the plot area
    * origin. All four overhangs are measured before any move, so they add up. Example: a left
    * overhang of 5 and a right overhang of 7 shift the label +5 and then -7, a net -2.
    */
   public final void clampToBounds() {
      Matrix2 mtx = new Matrix2();
      Bounds plotArea = this.context.plotArea;
      mtx.translate(plotArea.x, plotArea.y);
      Bounds bounds = mtx.transform(this.bounds);
      Bounds target = new Bounds(0L, this.context.source.strokeWidth);
      float col = bounds.x - target.x;
      float row = bounds.right() - target.right();
      float top = bounds.y - target.y;
      float bottom = bounds.bottom() - target.bottom();
      if(col < 0.0F) {
         this.offset(-col, 0.0F);
      }

      if(row > 0.0F) {
         this.offset(-row, 0.0F);
      }

      if(top < 0.0F) {
         this.offset(0.0F, -top);
      }

      if(bottom > 0.0F) {
         this.offset(0.0F, -bottom);
      }

   }

   /**
    * For a tiny anchor rect the result is the plain mid angle, start + sweep / 2. Otherwise it is
    * the angle at which the slice's accumulated area first reaches half of its total.
    */
   public final double getAngle() {
      if(Double.isNaN(this.cachedAngle)) {
         double start = this.startAngle;
         double extent = this.sweepAngle;
         Bounds poly1 = this.anchorBounds;
         double result;
         if(MathUtils.isTiny(poly1.width, poly1.height, 1.0F)) {
            result = extent / 2.0D + start;
         } else {
            // split the slice into steps and pick the angle where half of its area is reached
            int n = 10;
            double[] areas;
            if(MathUtils.isZero(extent)) {
               areas = new double[]{0.0D};
            } else {
               double size1;
               // Below 10 degrees the sweep is cut into 10 steps of sweep/10; otherwise into
               // ceil(sweep) steps of 1 degree. Example: a sweep of 4 gives 10 steps of 0.4, and
               // 25.3 gives 26 steps of 1.
               if(app.render.Comparisons.isAtLeast(extent, 10.0D)) {
                  n = (int)Math.ceil(extent);
                  size1 = 1.0D;
               } else {
                  size1 = extent / 10.0D;
               }

               areas = new double[n];
               double offset = start;

               for(int i = 0; i < n; ++i) {
                  ArcSegment segment = new ArcSegment(poly1, offset, size1);
                  long pt0 = segment.startPoint();
                  long pt1 = segment.endPoint();
                  long pt2 = segment.centerPoint();
                  // Each step's area is found with Heron's formula on the triangle formed by the
                  // step's start, end and center points.
                  double edge0 = CommonUtils.sqrtPow(MathUtil.unpackY(pt1) - MathUtil.unpackY(pt0), 2.0D, Math.pow((double)(Float.intBitsToFloat((int)pt1) - Float.intBitsToFloat((int)pt0)), 2.0D));
                  double edge1 = CommonUtils.sqrtPow(MathUtil.unpackY(pt1) - MathUtil.unpackY(pt2), 2.0D, Math.pow((double)(Float.intBitsToFloat((int)pt1) - Float.intBitsToFloat((int)pt2)), 2.0D));
                  double edge2 = CommonUtils.sqrtPow(MathUtil.unpackY(pt2) - MathUtil.unpackY(pt0), 2.0D, Math.pow((double)(Float.intBitsToFloat((int)pt2) - Float.intBitsToFloat((int)pt0)), 2.0D));
                  double semi = (edge0 + edge1 + edge2) / 2.0D;
                  double tri = Math.sqrt((semi - edge2) * ((semi - edge1) * ((semi - edge0) * semi)));
                  areas[i] = tri;
                  offset += size1;
               }
            }

            double total = 0.0D;

            for(int i = 0; i < areas.length; ++i) {
               total += areas[i];
            }

            double halfArea = total / 2.0D;
            int index = 0;
            double sum = 0.0D;

            for(int size = areas.length; index < size; ++index) {
               sum += areas[index];
               if(app.render.Comparisons.isAtLeast(sum, halfArea)) {
                  break;
               }
            }

            // Example: a sweep of 4 split into 10 equal areas reaches half at index 4, so steps is
            // 5 and the result is start + 0.4 * 5 = start + 2. A zero sweep has one zero area, so
            // index is 0, size2 is 0 and the result is start.
            int steps = index + 1;
            double size2 = extent / (double)areas.length;
            result = size2 * (double)steps + start;
         }

         // Stored normalized, so later calls skip the computation.
         this.cachedAngle = MathUtils.normalizeDegrees(result);
      }

      return this.cachedAngle;
   }

   /**
    * y is the average of the refPoint and anchorPoint y values. x comes from
    * CommonUtils.intBitsScale applied to both x values. The result goes through rotate.
    */
   public final long getMidPoint() {
      float x = CommonUtils.intBitsScale((int)this.refPoint, Float.intBitsToFloat((int)this.anchorPoint), 2.0F);
      float y = (MathUtil.unpackY(this.refPoint) + MathUtil.unpackY(this.anchorPoint)) / 2.0F;
      long mid = MathUtil.packPoint(x, y);
      return this.rotate(mid);
   }

   public final long getCenter() {
      return GraphicsUtils.getCenterPoint(this.anchorBounds);
   }

   /**
    * Removes the vertical shift applied in createRotated. For a mid angle strictly between 0 and
    * 180 and a nonzero angle, it subtracts angle from y; all other points come back unchanged.
    */
   public final long rotate(long pt) {
      double start = this.startAngle;
      double end = this.sweepAngle;
      double mid = MathUtils.normalizeDegrees(end / 2.0D + start);
      if(mid > 0.0D && mid < 180.0D && !MathUtils.isZero(this.angle)) {
         Matrix2 mat = new Matrix2();
         mat.translate(0.0F, -this.angle);
         pt = mat.transformPoint(pt);
      }

      return pt;
   }

   /**
    * True for positions 7, 8, 9 and 12, the same kinds that create places as slices.
    */
   public final boolean isPieType() {
      return this.position == 7 || this.position == 8 || this.position == 9 || this.position == 12;
   }

   /**
    * ref0 becomes anchorPoint and ref1 becomes refPoint. start and end become startAngle and
    * sweepAngle, and pos is the chart kind. index and angle are set afterwards by create.
    */
   public DataLabelLayout(ItemBinding ctx, DataLabel dp, int pos, Builder builder, Bounds bounds, Bounds bounds2, long ref0, long ref1, double start, double end, boolean flipped) {
      this.dataPoint = dp;
      this.shape = builder;
      this.bounds = bounds;
      this.context = ctx;
      this.anchorBounds = bounds2;
      this.anchorPoint = ref0;
      this.refPoint = ref1;
      this.startAngle = start;
      this.sweepAngle = end;
      this.position = pos;
      this.flipped = flipped;
   }
}
