package app.document;

import app.render.Bounds;
import app.render.Color2;
import app.render.DateTime;
import app.render.FillStyle;
import app.render.GraphicsUtils;
import app.render.IdSource;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.render.NumberToString;
import app.render.StringUtils;
import app.render.TokenReader;
import app.util.CommonUtils;
import java.util.ArrayList;
import org.w3c.dom.Node;

/**
 * Utility methods for document processing.
 */
public final class XmlUtil {

    public static RangeInfo buildRangeInfo(LayoutNode root, boolean forward,
            boolean inclusive, LayoutNode startNode, LayoutNode endNode) {
        // A missing end, or a text-container end at the start's level sharing its start offset
        // (forward) or end offset (backward), collapses the range to startNode. startNode must be
        // non-null whenever endNode is not.
        if ((endNode == null) || (WordMlWriter.isTextContainerKind(endNode.getKind()) && ((endNode.getLevel() == startNode.getLevel()) && (forward ? (endNode.getStartOffset() == startNode.getStartOffset()) : (endNode.getEndOffset() == startNode.getEndOffset()))))) {
            endNode = startNode;
        }
        // A collapsed range always yields false. Backward, the cast is reached only when endNode
        // is a container.
        boolean flag = (endNode != startNode) && (forward ? (inclusive || endNode.isContainer()) : (!inclusive && ((!endNode.isContainer()) || ((ContainerNode3) endNode).hasChildNodes())));
        return new RangeInfo(endNode, flag, root, startNode);
    }

    public static LayoutNode findFirstSpanNode(LayoutNode start, boolean single) {
        LayoutNode node;
        if (single) {
            node = start;
        } else {
            node = findNextLeaf(findTopVisible(start));
        }
        for (LayoutNode node2 = node; node2 != null; node2 = findNextLeaf(node2)) {
            if (((node2.getKind() == 13) || (node2.getKind() == 14)) || (((node2.getKind() == 15) || (node2.getKind() == 16)) || ((node2 instanceof Marker3)))) {
                return node2;
            }
        }
        return null;
    }

    public static boolean hasNoEntries(ImageProperties props) {
        // A null array and an empty array both count as having no entries.
        return (props.getBytes() == null) || (props.getBytes().length == 0);
    }

    public static double computeTextIndent(RenderContext ctx) {
        switch (ctx.getPaletteIndex()) {
            case 1:
            case 4:
                return 0f;

            case 2:
                // Example with line height 14 and height 10: this case gives 2, and cases 3 and 5
                // give 4.
                return (((ContentNode) ctx.getEntryAt(2)).getMetrics().getLineHeight() - ctx.getHeight()) / 2.0;

            case 3:
            case 5:
                return (((ContentNode) ctx.getEntryAt(2)).getMetrics().getLineHeight() - ctx.getHeight());
        }
        double x = ctx.getX();
        if (ctx.getRotation() == 1) {
            ContentNode node = (ContentNode) ctx.getEntryAt(2);
            // With rotation 1 the baseline is subtracted, clamped at 0.
            x = ((x > ((double) node.getMetrics().getBaseline())) ? (x - ((double) node.getMetrics().getBaseline())) : 0f);
        }
        return x;
    }

    public static boolean hasWidth(Border border) {
        return (border != null) && (border.getLineWidth() != 0);
    }

    public static int readScaledValue(RenderContext ctx) {
        Object property = ctx.getRawProperty(327);
        if (property != null) {
            return GraphicsUtils.toFixed16(((double) ((Integer) property).intValue()) / ctx.getInnerLeft());
        }
        return 0x2aab;
    }

    public static boolean hasPartnerControlNamespace(ArrayList<Node> list) {
        // Only the first node's namespace is checked; an empty list gives false.
        return (list.size() > 0) && "http://schemas.microsoft.com/office/infopath/2007/PartnerControls".equals(list.get(0).getNamespaceURI());
    }

    public static String getChartPrefix(boolean isExtendedChart) {
        return isExtendedChart ? "cx" : "c";
    }

    public static void writeResultType(RtfOutput output, int resultType) {
        String str;
        switch (resultType) {
            case 0:
                str = "\\rsltpict";
                break;

            case 1:
                str = "\\rsltbmp";
                break;

            case 2:
                str = "\\rslthtml";
                break;

            case 3:
                str = "\\rsltrtf";
                break;

            case 4:
                str = "\\rslttxt";
                break;

            default:
                return;
        }
        output.writeText(str);
    }

    public static String formatDouble(double value) {
        // These are the XML Schema lexical forms for the special double values.
        if (value == Double.POSITIVE_INFINITY) {
            return "INF";
        }
        if (value == Double.NEGATIVE_INFINITY) {
            return "-INF";
        }
        if (Double.isNaN(value)) {
            return "NaN";
        }
        return NumberFormatter.formatHighPrecision(value);
    }

    public static boolean isTrueByte(byte b) {
        return b == 1;
    }

    public static int computeFreeSpace(Container4 parent) {
        return parent.getLayoutInfo().getExtent() - parent.getOffset();
    }

    public static boolean isSpecialLayout(RenderContext ctx) {
        int shapeKind = ctx.getShapeKind();
        // The non-short-circuit & evaluates both sides. Shape kinds 120 and 177 are excluded even
        // when hidden.
        return ((ctx.isHidden()) || (shapeKind == 20)) & ((shapeKind != 120) && (shapeKind != 177));
    }

    public static double computeAngle(double a, double b) {
        // With both arguments zero this returns 180.
        if (b == 0f) {
            return (a > 0f) ? 0 : 180;
        }
        if (a == 0f) {
            return (b > 0f) ? 270 : 90;
        }
        // Quadrants map as: a > 0, b < 0 -> angle; a > 0, b > 0 -> 360 - angle; a < 0, b < 0 ->
        // 180 - angle; a < 0, b > 0 -> 180 + angle. Example: a = 1, b = 1 gives about 63.64, so
        // 296.36.
        double angle = 90f * Math.sqrt((double) 1f / (1f + ((a * a) / (b * b))));
        if (a > 0f) {
            return (b < 0f) ? angle : (360f - angle);
        }
        if (b < 0f) {
            return (180f - angle);
        }
        return (180f + angle);
    }

    public static int scaleByRatio(int value, int ratio) {
        // ratio / numerator always divides 100, so this equals value * ratio / 100 with a smaller
        // product. Example: ratio 150 gives numerator 3 and 10 * 3 / (100 / 50) = 15. A ratio of 0
        // divides by zero.
        int numerator = simplifyDivisor(ratio);
        return ((value * numerator) / (100 / (ratio / numerator)));
    }

    public static void appendIndentedText(int sizeInTwentieths, Border border, String label, Style2 style) {
        if (sizeInTwentieths == 0) {
            return;
        }
        // Sizes are in twentieths of a point, so 240 is 12 pt. The value is written only when it
        // does not exceed half the border width.
        double points = ((double) sizeInTwentieths) / 20f;
        if (getHalfWidth(border) >= points) {
            style.setNumber(label, points, 4);
        }
    }

    public static int packDateTime(DateTime dt) {
        // The year is stored as an offset from 1900, so earlier years cannot be packed and give 0.
        if (dt.getYear() < 1900) {
            return 0;
        }
        // minute, hour, day, month and years since 1900 packed into bit fields
        int bits = 0 | dt.getMinute();
        bits |= dt.getHour() << 6;
        bits |= dt.getDay() << 11;
        bits |= dt.getMonth() << 16;
        bits |= (dt.getYear() - 1900) << 20;
        // Bits: minute 0-5, hour 6-10, day 11-15, month 16-19, year offset 20-28, day of week
        // 29-31. Fields are not masked, so an out-of-range value spills into the next field.
        return (bits |= dt.getDayOfWeek() << 29);
    }

    public static byte resolveTriState(Object propValue, ListLabelSource source, int index, boolean useFallback) {
        boolean flag = propValue == BooleanValue2.TRUE_VALUE;
        boolean flag2 = propValue == BooleanValue2.FALSE_VALUE;
        boolean flag3 = flag | flag2 | useFallback;
        // -1 means unresolved, matching isKnown. FALSE resolves to 1 only when the source entry is
        // null or neutral. A fallback with a non-boolean value gives 0.
        if (!flag3) {
            return -1;
        }
        if (flag2) {
            Object obj2 = source.getValueAt(index);
            boolean flag4 = (obj2 == null) || (obj2 == BooleanValue2.NEUTRAL_VALUE);
            flag = flag4;
        }
        return flag ? (byte) 1 : (byte) 0;
    }

    public static boolean isKnown(byte value) {
        return value != -1;
    }

    public static int getFirstHeight(LayoutNode5 node) {
        return computeSpan(node, node.getNode().getKind());
    }

    public static double computeExcessWidth(int sizeInTwentieths, Border border) {
        double points = ((double) sizeInTwentieths) / 20f;
        double halfWidth = getHalfWidth(border);
        // Never negative. Example: 240 twentieths (12 pt) against a half width of 4 gives 8.
        return (points > halfWidth) ? (points - halfWidth) : 0f;
    }

    public static boolean isAsciiPrintable(String text) {
        for (int i = 0; i < text.length(); i++) {
            // Characters below space fail, while DEL (0x7F) passes. An empty string returns true.
            if ((' ' > text.charAt(i)) || (text.charAt(i) >= '\u0080')) {
                return false;
            }
        }
        return true;
    }

    public static int classifyCharWidth(char ch) {
        // CJK is tested first, so a character matching both tests yields 2.
        if (GraphicsUtils.isCjkChar(ch)) {
            return 2;
        }
        if (GraphicsUtils.isRtlChar(ch)) {
            return 3;
        }
        return 1;
    }

    public static double validateShapeSize(RenderContext ctx, double value, boolean strict, String dimensionName) {
        // Negative sizes throw in strict mode and clamp to 0 otherwise. Exactly 1584 points
        // passes.
        if (value < 0f) {
            if (strict) {
                throw new IllegalArgumentException(StringUtils.format("Shape {0} cannot be less than 0.", dimensionName) + "\r\nParameter name: value");
            }
            return 0f;
        }
        // Oversized values are checked only for resizable shapes; without a content reference they
        // are kept even in strict mode.
        if ((value > 1584f) && ctx.isResizable()) {
            if (ctx.getContentRef() == null) {
                return value;
            }
            if (strict) {
                throw new IllegalArgumentException(StringUtils.format("Shape {0} cannot be greater than {1} points.", dimensionName, NumberFormatter.formatAdaptive((double) 1584)) + "\r\nParameter name: value");
            }
            return ctx.isPowerWatermark() ? value : 0.75f;
        }
        return value;
    }

    public static void writeFontProperties(Config config, ShapeFormatting formatting, int textIndex, NumberingHelper numberingHelper, boolean suppressColors) {
        config.setAttribute("FontFamily", formatting.getTextByIndex(textIndex));
        config.setAttribute("FontSize", StringUtils.format("{0}pt", NumberFormatter.formatTwoDecimals(formatting.getFontSizeHalfPoints())));
        if (formatting.isDoubleStrike()) {
            config.setAttribute("FontStyle", "Italic");
        }
        if (formatting.isAllCaps()) {
            config.setAttribute("FontWeight", "Bold");
        }
        if (formatting.getSpacing() != 0) {
            config.setAttribute("TextDecorations", "Underline");
        }
        if (formatting.isUnderline() || formatting.isStrikeThrough()) {
            config.setAttribute("Typography.Capitals", formatting.isUnderline() ? "AllSmallCaps" : "SmallCaps");
        }
        if (!suppressColors) {
            if (!formatting.getBackgroundColor().isNone()) {
                config.setAttribute("Background", ValueFormatter.formatColor(formatting.getBackgroundColor()));
            }
            // Foreground is always written when colors are not suppressed, even if it is none;
            // background is skipped when none.
            config.setAttribute("Foreground", ValueFormatter.formatColor(numberingHelper.resolveColor(formatting.getForegroundColor())));
            writeFlowDirection(config, formatting.isHidden());
        }
    }

    public static double parseDoubleOrLookup(String str, Transformer transformer) {
        double result = NumberFormatter.parseDouble(str);
        // NaN marks text that did not parse. The transformer must be a GuideList or the cast
        // throws.
        if (!Double.isNaN(result)) {
            return result;
        }
        return ((GuideList) transformer).getGuideValue(str);
    }

    public static void writeBrushProperties(Config config, Shading shading) {
        if (shading == null) {
            return;
        }
        if (!shading.getBackground().isNone()) {
            config.setAttribute("Background", ValueFormatter.formatColor(shading.getBackground()));
        }
        if (!shading.getForeground().isNone()) {
            config.setAttribute("Foreground", ValueFormatter.formatColor(shading.getForeground()));
        }
    }

    public static long interpolateNext(long[] array, int index) {
        if ((index < 0) || (index >= array.length)) {
            throw new IllegalArgumentException("Index is out of rage.\r\nParameter name: index");
        }
        // Elements hold float bits in their low 32 bits. Past the last element the next value is
        // extrapolated by repeating the last step: 1.0, 3.0 gives 5.0. Extrapolation needs a
        // neighbour, so the array needs at least two elements.
        if (index < (array.length - 1)) {
            return array[index + 1];
        }
        long value = array[index];
        long prevValue = interpolatePrev(array, index);
        float value1 = Float.intBitsToFloat((int) value);
        return ReportUtils.interpolateTicks(prevValue, value, Float.intBitsToFloat((int) value) - Float.intBitsToFloat((int) prevValue) + value1);
    }

    public static int getColumnPosition(Container2 container, int columnIndex) {
        return computeLabelOffset(container, columnIndex, container.getLayoutInfo().getStartValue(), container.getLayoutInfo().getEndValue());
    }

    public static float lerpFloat(float a, float b, float maxValue, double t) {
        float result = (float) ((a + (t * (maxValue - b))));
        // A NaN result falls back to b.
        if (Float.isNaN(result)) {
            return b;
        }
        return result;
    }

    public static double getHalfWidth(Border border) {
        // A null or invisible border contributes no width.
        if ((border != null) && border.isVisible()) {
            return (BorderWidths.computeBorderWidth(border) / 2f);
        }
        return 0f;
    }

    public static float diffFloatBits(long value1, long value2, boolean isFloat) {
        if (isFloat) {
            // When isFloat is set, the low 32 bits are read as float bits; otherwise the longs are
            // converted by value. The result is value2 minus value1.
            return Float.intBitsToFloat((int) value2) - Float.intBitsToFloat((int) value1);
        }
        return (MathUtil.longToFloat(value2) - MathUtil.longToFloat(value1));
    }

    public static void writeInsets(Config config, String insetType, double left, double top, double right, double bottom) {
        // One length when all four sides are approximately equal, otherwise four values in left,
        // top, right, bottom order.
        String str = MathUtils.approxEquals(left, top) && (MathUtils.approxEquals(left, right) && MathUtils.approxEquals(left, bottom)) ? ValueFormatter.formatLength(left, "pt") : StringUtils.format("{0},{1},{2},{3}", ValueFormatter.formatLength(left, "pt"), ValueFormatter.formatLength(top, "pt"), ValueFormatter.formatLength(right, "pt"), ValueFormatter.formatLength(bottom, "pt"));
        config.setAttribute(insetType, str);
    }

    public static String buildChartName(String localName, boolean prependPrefix) {
        return qualifyName(getChartPrefix(prependPrefix), localName);
    }

    public static boolean isNotHidden(PropertyValue property) {
        return (property.getVisibility() != 0) && (property.getVisibility() != 4);
    }

    public static int getMaxExtent(LayoutBox3 box, boolean takeMax) {
        if (box == null) {
            return 0;
        }
        if (takeMax) {
            return Math.max(box.getBefore(), box.getAfter());
        }
        return box.getAfter();
    }

    public static void writeFlowDirection(Config config, boolean hidden) {
        if (hidden) {
            config.setAttribute("FlowDirection", "RightToLeft");
        }
    }

    public static void writeWrapCoords(Config config, PointPair2[] points) {
        if ((points != null) && (points.length > 0)) {
            config.setAttribute("wrapcoords", ValueConverter.joinArray(points, ' ', ' '));
        }
    }

    public static int getLastHeight(LayoutNode5 node5) {
        return getHalfGapSize(node5, node5.getNode().getKind());
    }

    public static long interpolatePrev(long[] array, int index) {
        if ((index < 0) || (index >= array.length)) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
        }
        // Mirror of interpolateNext: before the first element the step is subtracted, so 1.0, 3.0
        // gives -1.0.
        if (index > 0) {
            return array[index - 1];
        }
        long value = array[index];
        long nextValue = interpolateNext(array, index);
        float value1 = Float.intBitsToFloat((int) value);
        return ReportUtils.interpolateTicks(value, nextValue, value1 - (Float.intBitsToFloat((int) nextValue) - value1));
    }

    public static FillStyle createWrapper(Color2 base, double opacity) {
        return new TokenReader(withAlpha(base, opacity));
    }

    public static void emitDiagnostic(BlockSource source, int row, int col, String message) {
        if (source != null) {
            CommonUtils.postMessage(row, col, message, source);
        }
    }

    public static boolean isNearHundred(double value) {
        return Math.abs((double) (value - 100f)) < 1f;
    }

    public static int totalInset(Container2 container) {
        int width = computeWidth(container);
        width += container.getLeadingInset();
        return (width + container.getTrailingInset());
    }

    public static void reportFormatted(BlockSource source, int level, int col, String pattern, Object... args) {
        if (source != null) {
            DocumentException exception = new DocumentException(level, col, StringUtils.format(pattern, args));
            source.report(exception);
        }
    }

    public static void addMoveAnimation(LayoutNode source, LayoutNode insertBefore, String target, DateTime duration) {
        Slide doc = (Slide) source.getDocument();
        // The move name is "move" followed by two 8-digit hex hash codes. Both animations share
        // it, and each start/end pair shares its own id from getNextId.
        int uniqueId = IdSource.current().hashCode();
        String moveIdSuffix = NumberToString.formatWithSpec(IdSource.current().hashCode(), "X8");
        String str2 = "move" + NumberToString.formatWithSpec(uniqueId, "X8") + moveIdSuffix;
        int argColor2 = doc.getNextId();
        insertNodeRelative(new MoveStartAnimation(doc, argColor2, target, str2, duration, 2), insertBefore, false);
        insertNodeRelative(new MoveStartMarker(doc, argColor2, 2), insertBefore, true);
        int argColor3 = doc.getNextId();
        insertNodeRelative(new MoveEndAnimation(doc, argColor3, target, str2, duration, 2), source, false);
        insertNodeRelative(new ArrowRunShape(doc, argColor3, 2), source, true);
    }

    /**
     * Wraps in both directions. Example with count 3: up from 2 gives 0, down from 0 gives 2.
     */
    public static int nextCyclicIndex(SpanRange range, int index, boolean up) {
        if (up) {
            if (index == (range.getCount() - 1)) {
                return 0;
            }
            return (index + 1);
        }
        if (index == 0) {
            return (range.getCount() - 1);
        }
        return (index - 1);
    }

    public static int getPreferredExtent(ChildNode2 node, boolean includeStartNode) {
        if (includeStartNode) {
            return Math.max(node.getBefore(), node.getAfter());
        }
        return node.getAfter();
    }

    public static boolean crossesAbove(double v1, double v2, double threshold) {
        // True when v1 is above and v2 below the threshold, or both lie on one side with v1 < v2.
        // Either value equal to the threshold gives false. Example with threshold 10: (12, 8) and
        // (5, 7) are true, (8, 12) is false.
        double diff = v1 - threshold;
        double diff2 = v2 - threshold;
        if ((diff != 0f) && (diff2 != 0f)) {
            if ((diff > 0f) && (diff2 < 0f)) {
                return true;
            }
            if ((diff2 > 0f) && (diff < 0f)) {
                return false;
            }
            if (diff < diff2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Solves a tridiagonal system by forward elimination and back substitution; the diagonal is 2
     * on the first row, 4 on inner rows and 3.5 on the last. An empty array fails at rhs[0]; one
     * value returns values[0] / 2.
     */
    public static float[] computeSplineControls(float[] values) {
        float[] rhs = new float[values.length];
        float[] tempRhs = new float[values.length];
        rhs[0] = values[0] / 2.0f;
        float denom = 2.0f;
        for (int i = 1; i < values.length; ++i) {
            // tempRhs[i] keeps the elimination factor (1 over the previous pivot) that the back
            // substitution reuses.
            tempRhs[i] = 1.0f / denom;
            denom = (i < values.length - 1 ? 4.0f : 3.5f) - tempRhs[i];
            rhs[i] = (values[i] - rhs[i - 1]) / denom;
        }
        // Back substitution runs from the last row up, so each rhs[index] is final before it
        // corrects rhs[index - 1].
        for (int i = 1; i < values.length; ++i) {
            int index = values.length - i;
            rhs[index - 1] -= tempRhs[index] * rhs[index];
        }
        return rhs;
    }

    public static int sumRange(int[] values, int start, int rangeLength) {
        int total = 0;
        // Sums from start up to but excluding the last rangeLength entries. Example: length 10,
        // start 2, rangeLength 3 sums indices 2..6; start at or past the end gives 0.
        for (int end = values.length - rangeLength; start < end; ++start) {
            total += values[start];
        }
        return total;
    }

    public static void applyDrawingData(DataNode node, RenderContext ctx) {
        if (!(node.getPayload() instanceof ChartDataNode)) {
            return;
        }
        addOpacityStop(ctx, node.getStyleRef().getEffectList());
    }

    /**
     * Strips up to two factors of 5 and two of 2, leaving value / gcd(value, 100). Example: 150 ->
     * 30 -> 15 -> 3; 40 -> 8 -> 4 -> 2.
     */
    public static int simplifyDivisor(int value) {
        if ((value % 5) == 0) {
            value /= 5;
        }
        if ((value % 2) == 0) {
            value /= 2;
        }
        if ((value % 5) == 0) {
            value /= 5;
        }
        if ((value % 2) == 0) {
            value /= 2;
        }
        return value;
    }

    public static Bounds createSquareRect(float radius) {
        return new Bounds(0f, 0f, radius, radius);
    }
}
