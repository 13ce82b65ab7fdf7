/*
 * Static helpers that turn chart series and document properties into drawing output. Fill and
 * stroke are resolved for each data point, either from a palette in the owner's style source or
 * from the shape's own properties. Chart data is split into segments and drawn through a builder
 * stack. Labels are wrapped, truncated and measured against an axis text style. Numbers and dates
 * are formatted from spreadsheet-style format codes, and serial day numbers become dates. All the
 * regex and constant fields are set in the static initializer.
 */
package app.document;

import app.render.ImageCodec;
import app.render.Bounds;
import app.render.BoundsCalculator;
import app.render.BrushSpec;
import app.render.Builder;
import app.render.ChannelTransform;
import app.render.Color2;
import app.render.DateTime;
import app.render.FillStyle;
import app.render.FloatMath;
import app.render.GradientStop;
import app.render.GraphicsUtils;
import app.render.ImagePaint;
import app.render.LocaleFactory;
import app.render.MathUtil;
import app.render.Comparisons;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.NumberToString;
import app.render.PathNode;
import app.render.Regex;
import app.render.Result;
import app.render.Region3;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.TextMetrics;
import app.render.TokenReader;
import app.render.Visitable;
import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.Iterator;

public final class ReportUtils {
   public static Regex WHITESPACE_PATTERN;
   public static Regex PLACEHOLDER_PATTERN;
   public static Regex DIGIT_GROUP_PATTERN;
   public static Regex DASH_PATTERN;
   // One second expressed as a fraction of a day
   public static double SECOND_OF_DAY_FRACTION;

   /**
    * Uses builder slot 20 only when the chart kind is not 6, the series has non-empty properties
    * at slot 5, and its frame has no style or a style of type 3; otherwise it uses the current
    * builder.
    */
   public static Builder chooseCellLayout(DrawingState state, ChartSeries series) {
      DocProps props = (DocProps)series.getProperties().values.get(5);
      if(series.chart.getKind() != 6 && props != null && !props.isEmpty()
            && (props.getFrameProps() == null || props.getFrameProps().getStyle() == null || props.getFrameProps().getStyle().getType() == 3)) {
         return state.getStateAt(20);
      }

      return state.currentState();
   }

   /**
    * Returns a stroke paint and never returns null: a null result becomes a default-colour paint
    * of width 0. A shape with no entries falls back to the owner's run for that index.
    */
   public static ImagePaint resolveCellValue(Shape shape, BaseShape owner, int index, boolean scaled) {
      ImagePaint paint;
      if(shape != null && shape.getCount() > 0) {
         Shape line = owner.createLine(index);
         // Property 9 is filled from the line's style only when the shape lacks it. The alternate
         // entry is set on the shared graphic context just long enough to resolve the style part.
         if(!shape.hasProperty(9) && line != null) {
            shape.putProperty(9, line.getStyle());
            owner.getGraphicContext().entry = owner.getAltEntry(index);
            if(owner.getGraphicContext().entry != null) {
               if(shape.getStyle() != null) {
                  FormulaPart part = FormulaPart.from(shape.getStyle().resolve(owner.getGraphicContext()));
                  shape.getStyle().apply(part);
               }
            }
         }

         // A zero left value on the shape is taken as unset, so the size is copied from the line's
         // left value.
         if(line != null && MathUtils.isZero(shape.getLeft())) {
            shape.setSize(line.getLeft());
         }

         owner.getGraphicContext().entry = null;
         owner.getGraphicContext().entry = null;
         // The context entry has been cleared first, so the renderer is built without any
         // per-index entry left over from the style step.
         paint = shape.buildRenderer(owner.getGraphicContext(), scaled);
      } else {
         paint = owner.createRun(index);
      }

      return paint == null ? new ImagePaint(Color2.DEFAULT, 0.0F) : paint;
   }

   public static ImagePaint resolveSlotValue(Shape shape, Chart element, BaseShape owner, int index) {
      // Property 3 is read before it may be set below, so the method knows whether the text align
      // was the caller's or a temporary one.
      boolean hasAlign = shape.hasProperty(3);
      if(!hasAlign) {
         boolean keepAlign;
         if(element != null) {
            // Charts that are ranges, of kind 0, grouped, or kind-five radar charts with group
            // mode 0 keep whatever align the shape resolves to; all other cases force align 0.
            keepAlign = element.isRange() || element.getKind() == 0 || element.isKindGroup()
                  || element.isKindFive() && ((RadarChart)(!RadarChart.class.isInstance(element) ? null : element)).getGroupMode() == 0;
         } else {
            keepAlign = false;
         }

         if(!keepAlign) {
            shape.setTextAlign(0);
         }
      }

      ImagePaint paint = resolveCellValue(shape, owner, index, false);
      // Flag 3 is cleared after resolving when the caller had not set property 3, so the forced
      // align is not stored as an explicit property.
      if(!hasAlign) {
         ((ShapeData)shape.data).flags.remove(3);
      }

      return paint;
   }

   /**
    * Builds a fill for the target and leaves the target's measured bounds on the owner's graphic
    * context.
    */
   public static FillStyle applyRunStyle(AbstractShape shape, BaseShape owner, int index, Visitable target) {
      FillStyle fill;
      // With no palette, no styled fill is made and the bounds come from a fresh calculator.
      if(owner.style.palette == null) {
         fill = null;
         owner.getGraphicContext().bounds = new BoundsCalculator(false, false).measure(target);
      } else {
         StyleSource source = ((Settings2)owner.source.transform).getStyleSource();
         int shapeIndex = owner.style.palette.index;
         AbstractShape styled = ((StyleCatalog)source).getShapes().get(shapeIndex).copy();
         int[] colors = owner.style.palette.colors;
         // Palette colours cycle with the index; for example, index 5 with three colours picks
         // colors[2].
         int colorIndex = colors[index % colors.length];
         styled.setColor(((StyleCatalog)((Settings2)owner.source.transform).getStyleSource()).getColor(colorIndex));
         TargetInfo context = owner.getGraphicContext();
         // The owner's bounds calculator is created on first use and reused for later indexes.
         if(owner.fill == null) {
            owner.fill = new BoundsCalculator(false, false);
         }

         context.bounds = owner.fill.measure(target);
         owner.getGraphicContext().entry = owner.getStyleEntry(index);
         fill = styled.createFill(owner.getGraphicContext());
      }

      // For any shape type other than 6, the palette fill is replaced by the shape's own fill,
      // built with the context entry cleared.
      if(shape.getType() != 6) {
         owner.getGraphicContext().entry = null;
         fill = shape.createFill(owner.getGraphicContext());
      }

      Bounds bounds = owner.getGraphicContext().bounds;
      // A type 2 fill is a brush whose matrix is moved by the bounds' x and y, so its pattern
      // lines up with the target's top-left corner.
      if(fill != null && fill.type == 2) {
         ((BrushSpec)fill).getMatrix().translate(bounds.x, bounds.y, 1);
      }

      return fill;
   }

   /**
    * Null or empty insets return the given bounds unchanged. Reference width and height come from
    * the state's stroke width, and each missing inset value counts as 0.
    */
   public static Bounds computeInsetBounds(Bounds bounds, DimensionSet insets, DrawingState state) {
      if(insets != null && !insets.isEmpty()) {
         float x = (float)(Float.intBitsToFloat((int)state.strokeWidth) * (insets.hasBottomValue() ? insets.bottomValue : 0.0D));
         float y = (float)(MathUtil.getHeight(state.strokeWidth) * (insets.hasRightValue() ? insets.rightValue : 0.0D));
         float width = (float)(Float.intBitsToFloat((int)state.strokeWidth) * (insets.hasLeftValue() ? insets.leftValue : 0.0D));
         float height = (float)(MathUtil.getHeight(state.strokeWidth) * (insets.hasTopValue() ? insets.topValue : 0.0D));
         // A unit of 0 makes the far value an edge position, so the start is subtracted. Example:
         // reference width 1000, bottom 0.1, left 0.9 gives x 100 and width 900 - 100 = 800.
         if(insets.bottomUnit == 0) {
            width -= x;
         }

         if(insets.topUnit == 0) {
            height -= y;
         }

         // A width or height that is zero or negative falls back to the rest of the reference size
         // after the offset.
         float finalWidth = Comparisons.isAtMost(width, 0.0F) ? Float.intBitsToFloat((int)state.strokeWidth) - x : width;
         float finalHeight = Comparisons.isAtMost(height, 0.0F) ? MathUtil.getHeight(state.strokeWidth) - y : height;
         return new Bounds(x, y, finalWidth, finalHeight);
      }

      return bounds;
   }

   /**
    * Never changes the given shape. It returns that shape when there is no override or the copy is
    * not a DataNode (picture fill); otherwise it returns the copy with a new effect.
    */
   public static AbstractShape applyStyleOverride(AbstractShape shape, PictureOptions override) {
      if(override == null) {
         return shape;
      }

      Class<DataNode> fillShapeClass = DataNode.class;
      AbstractShape copy = shape.copy();
      DataNode fillShape = (DataNode)(!fillShapeClass.isInstance(copy) ? null : copy);
      if(fillShape == null) {
         return shape;
      }

      int kind = override.pictureFormat;
      // Picture formats 0 and 1 get a tiling effect; any other format gets a scaling effect.
      fillShape.fill = kind != 0 && kind != 1 ? new ScaledFillEffect() : new TileFillEffect();
      return fillShape;
   }

   /**
    * Returns the first layout whose width is under maxWidth, or the last one tried once the cut
    * length reaches 1. The caller's layout is returned unchanged if it already fits.
    */
   public static NodeLayout wrapTextToWidth(String text, float maxWidth, NodeLayout layout, LayoutOptions options, DrawingState state) {
      int length = text.length();

      // Shorten the text at word boundaries (or by one character) until it fits
      for(; Comparisons.isAtMost(maxWidth, layout.size.width) && length > 1; layout = NodeLayout.layoutSimple(buildFromSplit(text), options, state, false)) {
         // The search runs on the already shortened text. For example, "North region sales"
         // becomes "North region..." and then "North...". With no space left it loses one
         // character per pass: "Nort...".
         int lastSpace = text.lastIndexOf(' ');
         if(lastSpace > 0) {
            length = lastSpace;
         } else {
            --length;
         }

         text = ellipsize(text, length);
      }

      return layout;
   }

   /**
    * The index array holds (start, count) pairs. For values a..f and indexes {0,2,3,3}, the result
    * is [a,b] and [d,e,f]. Ranges outside values make arraycopy throw.
    */
   public static ArrayList<long[]> splitSegments(long[] values, int[] segmentIndexes) {
      if(segmentIndexes.length % 2 > 0) {
         throw new IllegalArgumentException("Length of segment indexes array must be even.");
      }

      ArrayList<long[]> segments = new ArrayList<>();

      for(int i = 0; i < segmentIndexes.length; i += 2) {
         int start = segmentIndexes[i];
         int count = segmentIndexes[i + 1];
         long[] segment = new long[count];
         System.arraycopy(values, start, segment, 0, count);
         segments.add(segment);
         segments.size();
      }

      return segments;
   }

   /**
    * Sets both fill and stroke on the node for one data point; the stroke path depends on the
    * chart kind.
    */
   public static void fillCellValues(PathNode node, LabelData label, BaseShape owner, int index) {
      node.fillStyle = applyRunStyle(applyStyleOverride(label.getProps().getFillShape(), label.getOverride()), owner, index, node);
      Shape frame = label.getProps().getFrameProps();
      if(label.element.getKind() == 8) {
         Shape marker = label.getProps().getFrameProps().copy();
         // Kind 8 thins the frame with depth. Depth 0 uses 0.35 of the frame length; depth 100
         // uses 0.3661 * exp(-0.4), about 0.245.
         marker.setThickness(marker.getLength() * (label.getDepth() == 0 ? 0.35F : 0.3661F * Math.exp((float)label.getDepth() * -0.004)));
         node.strokeStyle = resolveCellValue(marker, owner, index, true);
      } else {
         node.strokeStyle = resolveSlotValue(frame, label.element, owner, index);
      }
   }

   /**
    * Either appends the node to the builder or renders it through a background fill, never both.
    */
   public static void applyBackgroundFill(PathNode node, Builder builder, DocProps props, BaseShape owner) {
      Properties fillProps = props.sectionProps;
      if(owner.getFont() != null) {
         Properties fontProps = owner.getFont().properties;
         // The owner font's properties are used only when the label's own section properties are
         // missing or empty.
         boolean noOwnProps = fillProps == null || fillProps.getCount() == 0;
         if(noOwnProps) {
            fillProps = fontProps;
         }
      }

      if(fillProps != null && fillProps.getCount() != 0) {
         // Fill and stroke translucency are worked out before rendering; a null fill counts as
         // translucent.
         boolean translucent = node.strokeStyle != null && hasTranslucency(node.strokeStyle.fill) || hasTranslucency(node.fillStyle);
         Settings2 settings = (Settings2)owner.source.transform;
         // When the options mode is 1, nothing is appended for this node.
         if(settings.getOptions().mode != 1) {
            Bounds area = new BoundsCalculator(false, false).measure(node);
            FillOptions options = new FillOptions(settings, area, 12700, null, translucent);
            FillRenderer renderer = new FillRenderer(fillProps, options);
            Properties rendererProps = renderer.properties;
            if(rendererProps != null && rendererProps.getCount() != 0 || renderer.options.effect != null) {
               FillOptions rendererOptions = renderer.options;
               // An area that rounds to 0 pixels in either dimension is not rendered, and the node
               // is appended plainly instead.
               boolean emptyArea = (int)GraphicsUtils.emuToPixels((int)rendererOptions.bounds.width) == 0
                     || (int)GraphicsUtils.emuToPixels((int)rendererOptions.bounds.height) == 0;
               if(!emptyArea) {
                  Builder fillBuilder = CommonUtils.createBuilderFrom(node);
                  // The fill builder gets a fresh Matrix2, so the fill is drawn without the node's
                  // own transform.
                  fillBuilder.transform = new Matrix2();
                  renderer.render(fillBuilder, builder, true);
                  return;
               }
            }

            builder.append(node);
         }
      } else {
         builder.append(node);
      }
   }

   public static void fillRunState(PathNode node, DocProps props, PictureOptions override, BaseShape owner, int index) {
      node.fillStyle = applyRunStyle(applyStyleOverride(props.getFillShape(), override), owner, index, node);
      node.strokeStyle = resolveCellValue(props.getFrameProps(), owner, index, false);
   }

   /**
    * Each call adds a new line holding one text part, with escape sequences already replaced.
    */
   public static void appendTextRun(Paragraph3 paragraph, String text) {
      Line line = new Line();
      paragraph.lines.add(line);
      TextPart part = new TextPart();
      line.add(part);
      part.text = replaceEscapes(text);
   }

   /**
    * Pushes builder slot 16 for the whole segment and pops it at the end. Offset maps the
    * segment's local index i onto the series point offset + i.
    */
   public static void renderSegments(long[] values, int offset, DrawingState state, ChartSeries series, boolean renderFlag, boolean drawLabels, boolean drawRuns) {
      Builder builder = state.getStateAt(16);
      state.stateStack.push(builder);
      if(drawRuns) {
         SectionRenderer.renderRuns(values, true, state, series, renderFlag, series.options);
      }

      if(drawLabels) {
         Builder layout = chooseCellLayout(state, series);

         for(int i = 0; i < values.length; ++i) {
            XmlUtil.addRecordIfVisible(values[i], series.getPoint(offset + i).getLabel(), series.format, state, layout);
         }
      }

      state.popState();
   }

   public static void renderSegmentList(ArrayList<long[]> segments, DrawingState state, ChartSeries series, boolean renderFlag, boolean drawLabels, boolean drawRuns) {
      // The offset grows by each segment's length, so point indexes run on across segments:
      // segments of lengths 3 and 2 use points 0-2 and then 3-4.
      int offset = 0;

      for(long[] segment : segments) {
         renderSegments(segment, offset, state, series, renderFlag, drawLabels, drawRuns);
         offset += segment.length;
      }
   }

   /**
    * True when the fill is non-empty or the stroke carries a non-empty fill; both null gives
    * false.
    */
   public static boolean hasAnyValue(PathNode node) {
      if(node.fillStyle != null && !node.fillStyle.isEmpty()) {
         return true;
      }

      return node.strokeStyle != null && node.strokeStyle.fill != null && !node.strokeStyle.fill.isEmpty();
   }

   public static void fillMissingValue(PathNode node) {
      // An empty stroke fill takes the node's fill style, and fillKind 1 is set to match.
      if(node.strokeStyle != null && node.strokeStyle.fill.isEmpty() && node.fillStyle != null) {
         ImagePaint stroke = node.strokeStyle;
         stroke.fill = node.fillStyle;
         stroke.fillKind = 1;
      }
   }

   /**
    * A null fill counts as translucent. Type 0 checks its single colour, types 3 and 4 check every
    * gradient stop, and all other types count as opaque.
    */
   public static boolean hasTranslucency(FillStyle fill) {
      if(fill == null) {
         return true;
      }

      int type = fill.type;
      if(type != 0) {
         if(type != 3 && type != 4) {
            return false;
         }

         for(GradientStop stop : ((ChannelTransform)fill).segments) {
            if(stop.color.getAlpha() < 255) {
               return true;
            }
         }

         return false;
      }

      return ((TokenReader)fill).color.getAlpha() < 255;
   }

   public static Paragraph3 buildFromStrings(Iterable<String> texts) {
      Paragraph3 paragraph = new Paragraph3();
      LineList lines = new LineList();
      // Position 1 and an empty line list are set before any text is added; each string then
      // becomes its own line.
      paragraph.position = 1;
      paragraph.lines = lines;

      for(String text : texts) {
         appendTextRun(paragraph, text);
      }

      return paragraph;
   }

   public static Paragraph3 buildFromSplit(String text) {
      Paragraph3 paragraph = new Paragraph3();
      LineList lines = new LineList();
      paragraph.position = 1;
      paragraph.lines = lines;
      String[] separators = new String[1];
      separators[0] = Flags3.SEPARATOR;
      // The text is split on Flags3.SEPARATOR, and each piece becomes one line of the paragraph.
      String[] parts = StringUtils.splitBy(text, separators, 2);

      for(String part : parts) {
         appendTextRun(paragraph, part);
      }

      return paragraph;
   }

   /**
    * Every axis measurement helper below goes through here, so each call first attaches a style
    * sheet built from the current drawing object to the axis text object, then asks the layout
    * provider for metrics.
    */
   public static TextMetrics getStyleFor(AxisModel axis, DrawingState state) {
      DrawingObject current = state.pathBuilder.current().object;
      DataNode data = axis.getTextObject().data;
      StyleSheet styleSheet = new StyleSheet(current.data);
      ((ShapeData)data).styleSheet2 = styleSheet;
      TextLayout provider = ((Settings2)state.transform).layoutProvider;
      DrawingObject textObject = axis.getTextObject();
      return provider.measure(textObject);
   }

   /**
    * Sections are split on ';'. Positive values use section 0, negative values section 1, and zero
    * section 2 when present. Otherwise the whole normalized format is kept, and NaN always keeps
    * it.
    */
   public static String formatNumber(double value, String format) {
      Region3 culture = TextUtils2.getCulture(format);
      String section = TextUtils2.normalizeFormat(format);
      String[] sections = StringUtils.split(section, ';');
      if(value > 0.0D) {
         section = sections[0];
      } else if(value < 0.0D) {
         if(sections.length > 1) {
            section = sections[1];
         }
      } else if(sections.length > 2) {
         section = sections[2];
      }

      // The sign is dropped only when a negative section exists. For example, -5 with
      // "#,##0;(#,##0)" formats 5 through "(#,##0)", while a single-section format keeps the
      // minus.
      if(value < 0.0D && sections.length > 1) {
         value = Math.abs(value);
      }

      // Each trailing thousands separator scales the value down by 1000
      Result grouping = DIGIT_GROUP_PATTERN.match(section);
      // Only the first "0," run is used for scaling: when splitting it on ',' gives n pieces, the
      // value is divided by 1000^(n-1). The pattern then has every such run cut back to a plain
      // "0".
      double scaled = StringUtil.hasText(grouping.getValue())
            ? value / Math.pow(1000.0D, StringUtils.split(grouping.getValue(), ',').length - 1)
            : value;
      String pattern = DIGIT_GROUP_PATTERN.replace(section, "0");
      // An empty pattern produces an empty string rather than a formatted number.
      return StringUtils.isNullOrEmpty(pattern) ? "" : NumberToString.format(scaled, pattern, culture);
   }

   public static String formatDateTime(DateTime date, String format) {
      Region3 culture = TextUtils2.getCulture(format);
      // "m/d/yyyy" is swapped for the current locale's short date pattern. Lowercase m becomes M,
      // the format is translated twice, and "AM/PM" becomes "tt".
      String converted = TextUtils2.translate(TextUtils2.translate(StringUtils.replace(
            StringUtils.areEqual(format, "m/d/yyyy") ? LocaleFactory.getCurrent().getDateFormat().shortDatePattern : format, 'm', 'M'), true),
            false).replace("AM/PM", "tt");
      String pattern;
      // Whole long date or long time patterns collapse to the standard "D" or "T" specifiers.
      if(TextUtils2.LONG_DATE_PATTERN.isMatch(converted)) {
         pattern = "D";
      } else if(TextUtils2.LONG_TIME_PATTERN.isMatch(converted)) {
         pattern = "T";
      } else {
         String withoutEra = converted.replace("g", "");
         // The era letter g is dropped. Without "tt", h becomes H, so the hours use a 24-hour
         // clock.
         pattern = TextUtils2.normalizeFormat(!withoutEra.contains("tt") ? withoutEra.replace('h', 'H') : withoutEra);
      }

      return date.format(pattern, culture);
   }

   /**
    * A null measure, a type 0 measure or an empty label gives "". Otherwise the label, with
    * escapes replaced, is returned, shortened only when it is longer than maxLength and some word
    * is at least maxLength long.
    */
   public static String truncateText(Measure measure, int maxLength) {
      if(measure != null && measure.type != 0 && !StringUtils.isNullOrEmpty(measure.label())) {
         String text = measure.label();
         if(!StringUtils.isNullOrEmpty(text)) {
            text = replaceEscapes(text);
            float limit = maxLength;
            if(!Comparisons.isAtMost(limit, 0.0F) && !Comparisons.isAtMost(text.length(), limit)) {
               String[] words = WHITESPACE_PATTERN.split(text);
               int longest = 0;

               for(String word : words) {
                  longest = Math.max(longest, word.length());
               }

               // The cut never goes past the first word. For example, "Revenue growth" with
               // maxLength 5 becomes "Reven...". With maxLength 10 no word reaches 10, so the text
               // stays whole.
               int cut = Math.min(Math.min(maxLength, longest), words[0].length());
               if(longest >= maxLength) {
                  text = ellipsize(text, cut);
               }
            }
         }

         return text;
      }

      return "";
   }

   public static DateTime toDateValue(double serial) {
      // Serial values before day 61 are shifted by one or two days
      if(serial < 61.0D) {
         // Serials below 1 gain two days, and 1 up to 61 gain one, so 60 becomes 61.
         serial += serial < 1.0D ? 2.0D : 1.0D;
      }

      DateTime result;
      // Serials outside the DateTime range are clamped to its minimum or maximum.
      if(app.render.Comparisons.isAtMost(serial, DateTime.MIN_VALUE.toSerial())) {
         result = DateTime.MIN_VALUE;
      } else if(app.render.Comparisons.isAtLeast(serial, DateTime.MAX_VALUE.toSerial())) {
         result = DateTime.MAX_VALUE;
      } else {
         double days = FloatMath.truncate(serial);
         double fraction = serial - days;
         DateTime date = DateTime.fromSerial(days);
         // The day fraction is turned into whole seconds; for example, 0.5 gives 43200, which is
         // passed to addScaled with 1000.
         result = MathUtils.isZero(fraction) ? date : date.addScaled(FloatMath.truncate(fraction / SECOND_OF_DAY_FRACTION), 1000);
      }

      return result;
   }

   /**
    * Any failure while getting the provider or measuring is rethrown unchecked, wrapped in a
    * RuntimeException.
    */
   public static float getLayoutValue(DrawingObject object, DrawingState state) {
      TextLayout provider;
      try {
         provider = ((Settings2)state.transform).layoutProvider;
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

      TextLayout layout = provider;
      try {
         return layout.measure(object).getCenter();
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Returns 0 for charts that are not category-like. Otherwise the width is split into slots plus
    * a gap fraction (property 11), scaled by percent, then enlarged by property 10.
    */
   public static float computeBarWidth(Chart element, float width, int percent) {
      if(!element.isCategoryLike()) {
         return 0.0F;
      }

      int grouping = (Integer)element.getSettings().getRawProperty(12);
      int kind = element.getKind();
      int slots = 1;
      // Kind 11 with grouping 0 uses one slot per child series. Kind 11 with grouping 3, kind 3,
      // and kind 1 when not fixed use two slots.
      if(kind == 11 && grouping == 0) {
         slots = element.getChildList().size();
      } else if((element.getKind() == 11 && grouping == 3) | element.getKind() == 3
            | (element.getKind() == 1 && !element.isFixed())) {
         slots = 2;
      }

      int gap = (Integer)element.getSettings().getRawProperty(11);
      // Example: width 100, percent 100, gap 150, one slot and property 10 of 0 gives 100 / 2.5 =
      // 40.
      return (((Integer)element.getSettings().getRawProperty(10)).intValue() / 100.0F + 1.0F) * (percent / 100.0F * (width / (gap / 100.0F + slots)));
   }

   public static float measureWidth(String text, AxisModel axis, DrawingState state) {
      return measureMaxWidth(text, axis, state, WHITESPACE_PATTERN);
   }

   /**
    * Null or empty text gives 0; otherwise the result is the widest padded piece after splitting
    * on the separator.
    */
   public static float measureMaxWidth(String text, AxisModel axis, DrawingState state, Regex separator) {
      if(StringUtils.isNullOrEmpty(text)) {
         return 0.0F;
      }

      String[] parts = separator.split(text);
      float max = 0.0F;

      for(String part : parts) {
         max = Math.max(max, measureWithPadding(part, axis, state));
      }

      return max;
   }

   public static int countLines(float width, AxisModel axis, DrawingState state) {
      return countWrapCount(width, getStyleFor(axis, state).getWidth());
   }

   public static float getStyleSize(AxisModel axis, DrawingState state) {
      return getStyleFor(axis, state).getSize();
   }

   public static float getStyleBase(AxisModel axis, DrawingState state) {
      return getStyleFor(axis, state).getBase();
   }

   public static float getStyleHeight(AxisModel axis, DrawingState state) {
      return getStyleFor(axis, state).height;
   }

   public static float getStyleCenter(AxisModel axis, DrawingState state) {
      return getStyleFor(axis, state).getCenter();
   }

   public static float measureText(String text, AxisModel axis, DrawingState state) {
      return getStyleFor(axis, state).measure(text);
   }

   public static ImagePaint resolveCellValueNoSlot(DocProps props, BaseShape owner, int index) {
      return resolveCellValue(props.getFrameProps(), owner, index, false);
   }

   public static FillStyle resolveRunValue(DocProps props, BaseShape owner, int index, Visitable target) {
      return applyRunStyle(props.getFillShape(), owner, index, target);
   }

   public static void layoutAndFill(PathNode node, Builder builder, LabelData label, BaseShape owner, int index) {
      fillCellValues(node, label, owner, index);
      applyBackgroundFill(node, builder, label.getProps(), owner);
   }

   public static boolean isQuadrantAligned(double degrees) {
      double angle = MathUtils.normalizeDegrees(degrees);
      return MathUtils.isEqual(angle, 90.0D) || MathUtils.isEqual(angle, 270.0D);
   }

   public static float measureWithPadding(String text, AxisModel axis, DrawingState state) {
      // The constant 91440 is added twice to the measured text width.
      return measureText(text, axis, state) + 91440.0F + 91440.0F;
   }

   /**
    * Keeps the first length characters and adds "...", so ("Quarterly", 3) gives "Qua...". A
    * length above the text length makes substring throw.
    */
   public static String ellipsize(String text, int length) {
      return StringUtils.format("{0}...", text.substring(0, length + 0));
   }

   /**
    * Returns one total per category up to the chart's maximum depth. Each total is the sum of
    * absolute values over all series, and null or NaN measures count as 0; values 3 and -2 give 5.
    */
   public static double[] sumColumnValues(Chart element) {
      int depth = element.maxDepth();
      double[] sums = new double[depth];
      Iterator<ChartSeries> iterator = element.getChildList().iterator();

      while(iterator.hasNext()) {
         ChartSeries series = iterator.next();

         for(int i = 0; i < depth; ++i) {
            Measure measure = series.getData().getValues().get(i);
            double sum = sums[i];
            sums[i] = Math.abs(Measure.isNullOrNaN(measure) ? 0.0D : measure.value()) + sum;
         }
      }

      // Empty columns get a neutral total to avoid dividing by zero
      for(int i = 0; i < depth; ++i) {
         if(MathUtils.isZero(sums[i])) {
            sums[i] = 1.0D;
         }
      }

      return sums;
   }

   /**
    * Fits in one line when the space is enough. Otherwise it is the ratio plus one, truncated:
    * available 50 and required 120 give 3.
    */
   public static int countWrapCount(float available, float required) {
      if(app.render.Comparisons.isAtLeast(available, required)) {
         return 1;
      }

      return (int)(required / available + 1.0F);
   }

   public static boolean shouldDisplayMarker(Axis axis, double value) {
      // The marker shows only on an enabled axis for values that are negative or zero.
      return axis.isEnabled() && (value < 0.0D || MathUtils.isZero(value));
   }

   public static double roundDownTo635(double value) {
      // Uses floor, so 1300 becomes 1270 and -1 becomes -635.
      return Math.floor(value / 635.0D) * 635.0D;
   }

   public static String replaceEscapes(String text) {
      if(!PLACEHOLDER_PATTERN.isMatch(text)) {
         return text;
      }

      // Each _xHHHH_ escape is replaced by the character with that hex code
      for(Result match : PLACEHOLDER_PATTERN.matches(text)) {
         // The match without its two underscores is prefixed with "0", so "_x0041_" is parsed from
         // "0x0041". Every occurrence of that escape is then replaced as a literal.
         String replacement = ImageCodec.fromCodePoint(MathUtil.parseNumber("0" + match.getValue().substring(1, match.getValue().length() - 2 + 1)));
         text = Regex.replaceLiteral(text, match.getValue(), replacement);
      }

      return text;
   }

   /**
    * Points are packed into longs, and x is read from the low 32 bits as float bits. A vertical
    * segment returns the end's y; otherwise y is found by linear interpolation.
    */
   public static long interpolateTicks(long start, long end, float x) {
      int startBits = (int)start;
      float startX = Float.intBitsToFloat(startBits);
      int endBits = (int)end;
      if(MathUtils.isEqual(startX, Float.intBitsToFloat(endBits))) {
         float startY = MathUtil.getY(start);
         return MathUtil.packPoint(x, MathUtil.getY(end) - MathUtil.getY(start) + startY);
      }

      // Example: start (0,10), end (10,30) and x 5 give slope 2, so start is offset by 10 at x 5.
      float slope = (MathUtil.getY(end) - MathUtil.getY(start)) / (Float.intBitsToFloat(endBits) - Float.intBitsToFloat(startBits));
      return CommonUtils.offsetPoint(start, (x - Float.intBitsToFloat(startBits)) * slope, x);
   }

   // Moves the date to the first day of its month (2) or year (3)
   public static DateTime shiftDate(DateTime date, int unit) {
      if(unit != 2) {
         if(unit != 3) {
            return date;
         }

         return new DateTime(date.getYear(), 1, 1);
      }

      // Unit 2 subtracts the day number less one, so day 17 moves back 16 days to day 1.
      return date.addDays(-date.getDay() + 1);
   }

   public static boolean isLegacyVersion(BaseNode2 node) {
      // A null node counts as legacy. A node that is not a Document2 fails the cast.
      Document2 document = (Document2)node;
      if(document == null) {
         return true;
      }

      // Only the high 16 bits of the version are compared; 12 or below counts as legacy.
      return document.fileFormat.getVersion() >> 16 <= 12;
   }

   static {
      WHITESPACE_PATTERN = new Regex("\\s", 32);
      PLACEHOLDER_PATTERN = new Regex("_x\\w{4}_", 32);
      DIGIT_GROUP_PATTERN = new Regex("0,+", 32);
      DASH_PATTERN = new Regex("[\\-]", 32);
      SECOND_OF_DAY_FRACTION = 1.15740740727512E-5D;
   }
}
