/*
 * Converts SVG attribute and style values into numbers: lengths with units, percentages resolved
 * against the parent node, opacity fractions, and transform lists built into a Matrix2. Two
 * regular expressions split the raw text, and a name's position in unitNames selects the switch
 * case in each converter, so those positions and the case labels must stay in step. Percent
 * resolution reads the parent from the top of svgContext.nodeStack, so the parent must be on that
 * stack while a child is resolved.
 */
package app.document;

import app.document.util.FloatRef;
import app.render.Bounds;
import app.render.BoundsCalculator;
import app.render.Builder;
import app.render.GraphicsUtils;
import app.render.Key;
import app.render.Matrix2;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.render.Regex;
import app.render.Result;
import app.render.StringUtil;
import app.render.StringUtils;

public final class SvgValues
{
    /**
     * Group 1 is the command name and group 2 its argument text. Arguments cannot contain
     * parentheses, so each match covers exactly one command.
     */
    public static Regex transformPattern = new Regex("(matrix|translate|scale|rotate|skewX|skewY)\\(([^\\(\\)]+)\\)", 0);
    /**
     * Group 1 holds the signed number, in either .5 or 12.5 form, and group 6 the optional unit.
     * The whole string must match, with no spaces.
     */
    public static Regex lengthPattern = new Regex("^((-?(\\.\\d+))|(-?\\d+(\\.\\d+)?))(em|ex|px|in|cm|mm|pt|pc|%)?$", 0);
    /**
     * Index positions: 0 to 3 are the size names, 4 is %, 5 to 11 run from px to em, 12 is the
     * empty unit, 13 to 18 are transform commands and 19 is ex. The switches below depend on these
     * numbers.
     */
    public static final Key unitNames = new Key(new String[] { "width", "min-width", "height", "min-height", "%", "px", "in", "cm", "mm", "pt", "pc", "em", "", "matrix", "translate", "scale", "rotate", "skewX", "skewY", "ex" });
    
    
    /**
     * Measures a new Builder that holds the given one, with both BoundsCalculator options set to
     * false.
     */
    public static Bounds convertNode(final Builder builder) {
        final BoundsCalculator calculator = new BoundsCalculator(false, false);
        final Builder copy = new Builder();
        copy.add(builder);
        return calculator.measure(copy);
    }
    
    /**
     * Absent values become 0, and each resolved size is the larger of the size and its minimum:
     * width 50 with min-width 80 resolves to 80.
     */
    public static void resolveSize(final SvgContext svgContext, final SvgNode node) {
        node.width = resolveLength(svgContext, node, "width", 0.0);
        node.minWidth = resolveLength(svgContext, node, "min-width", 0.0);
        node.height = resolveLength(svgContext, node, "height", 0.0);
        node.minHeight = resolveLength(svgContext, node, "min-height", 0.0);
        node.resolvedWidth = Math.max(node.minWidth, node.width);
        node.resolvedHeight = Math.max(node.minHeight, node.height);
    }
    
    /**
     * Both opacity and the named property are capped at 1. When both are set the smaller wins, so
     * opacity 0.5 with a value of 0.8 gives 0.5. When neither is set the result is NaN, which
     * callers must check for.
     */
    public static float resolveOpacity(final SvgNode node, final String s) {
        double opacity = node.computedStyle.getNumber("opacity");
        final boolean hasOpacity = !Double.isNaN(opacity);
        if (hasOpacity) {
            opacity = MathUtils.atMost(opacity, 1.0);
        }
        double value = node.computedStyle.getNumber(s);
        final boolean hasValue = !Double.isNaN(value);
        if (hasValue) {
            value = MathUtils.atMost(value, 1.0);
        }
        if (hasOpacity && hasValue) {
            return Math.min((float)value, (float)opacity);
        }
        if (hasValue) {
            return (float)value;
        }
        if (hasOpacity) {
            return (float)opacity;
        }
        return Float.NaN;
    }
    
    /**
     * An absent property returns defaultValue. With no context, or when the resolved type is not
     * 5, the value is read as a length, and NaN gives defaultValue. Type 5 is read as a percentage
     * and converted only for the four size names.
     */
    public static double resolveLength(final SvgContext svgContext, final SvgNode node, final String s, final double defaultValue) {
        final StyleProperty property = node.computedStyle.properties.find(s);
        if (property == null) {
            return defaultValue;
        }
        if (svgContext == null) {
            final double length = node.computedStyle.getLength(s);
            if (!Double.isNaN(length)) {
                return length;
            }
            return defaultValue;
        }
        else {
            if (property.target.resolve().type != 5) {
                final double length = node.computedStyle.getLength(s);
                if (Double.isNaN(length)) {
                    return defaultValue;
                }
                return length;
            }
            else {
                final double percent = node.computedStyle.getPercentage(s);
                if (Double.isNaN(percent)) {
                    return defaultValue;
                }
                // percentages resolve against the parent's viewport, or its resolved size
                switch (SvgValues.unitNames.indexOf(s)) {
                    default: {
                        return defaultValue;
                    }
                    case 0:
                    case 1: {
                        double result = 0.0;
                        svgContext.nodeStack.size();
                        if (!(percent < 0.0)) {
                            final SvgNode parent = svgContext.nodeStack.peek();
                            if (parent != null) {
                                // 25% of a parent 200 wide gives 50. A negative percent, a missing
                                // parent or a NaN base gives 0, not defaultValue.
                                final double base = parent.hasViewport() && parent.viewport != null ? parent.viewport.width : parent.resolvedWidth;
                                if (!Double.isNaN(base)) {
                                    result = base / 100.0 * percent;
                                }
                            }
                        }
                        return result;
                    }
                    case 2:
                    case 3: {
                        double result = 0.0;
                        svgContext.nodeStack.size();
                        if (!(percent < 0.0)) {
                            final SvgNode parent = svgContext.nodeStack.peek();
                            if (parent != null) {
                                // Heights follow the same rule, using the parent's viewport height
                                // or resolvedHeight.
                                final double base = parent.hasViewport() && parent.viewport != null ? parent.viewport.height : parent.resolvedHeight;
                                if (!Double.isNaN(base)) {
                                    result = base / 100.0 * percent;
                                }
                            }
                        }
                        return result;
                    }
                }
            }
        }
    }
    
    /**
     * An absent or empty attribute returns the fallback n. A value that does not match
     * lengthPattern returns 0, and a number that fails to parse counts as 0. The in, cm, mm and pc
     * cases scale to pt: 2in gives 144, 1cm gives 10 × 72/25.4 ≈ 28.35, 3pc gives 36, and pt is
     * unchanged.
     */
    public static float resolveUnitLength(final SvgContext svgContext, final SvgNode svgNode, final String s, final float n) {
        StringUtils.checkNotNull(s);
        final String lookupName = svgNode.lookupName(s, null);
        if (StringUtil.isNotEmpty(lookupName)) {
            if (lookupName != null) {
                final Result match = SvgValues.lengthPattern.match(lookupName);
                if (match.success) {
                    double value = NumberFormatter.parseDouble(match.groups().group(1).value);
                    final String unit = match.groups().group(6).value;
                    if (Double.isNaN(value)) {
                        value = 0.0;
                    }
                    switch (SvgValues.unitNames.indexOf(unit)) {
                        // Units without a case of their own, among them px and a bare number, go
                        // through GraphicsUtils.pointsToPixels96.
                        default: {
                            value = GraphicsUtils.pointsToPixels96(value);
                            break;
                        }
                        // ex and % only warn, and only when a context is given; the number is kept
                        // unscaled.
                        case 19: {
                            if (svgContext != null) {
                                svgContext.warn(65536, "Relative length units are not supported upon reading SVG.");
                                break;
                            }
                            break;
                        }
                        case 4: {
                            if (svgContext != null) {
                                svgContext.warn(65536, "Percentage length is not supported upon reading SVG.");
                                break;
                            }
                            break;
                        }
                        case 6: {
                            value *= 72.0;
                            break;
                        }
                        case 7: {
                            // centimetres continue through the millimetre factor
                            value *= 10.0;
                        }
                        case 8: {
                            // 72/25.4, the number of points in a millimetre.
                            value *= 2.834645669291339;
                            break;
                        }
                        case 9: {
                            break;
                        }
                        case 10: {
                            value *= 12.0;
                            break;
                        }
                        // em multiplies by the node's font-size length, but only when a context is
                        // present; without one the number is kept as it is.
                        case 11: {
                            if (svgContext != null) {
                                value *= svgNode.computedStyle.getLength("font-size");
                                break;
                            }
                            break;
                        }
                    }
                    return (float)value;
                }
            }
            return 0.0f;
        }
        return n;
    }
    
    /**
     * An absent or empty attribute returns matrix2 unchanged. Otherwise a new Matrix2 receives
     * each command in the order it is written.
     */
    public static Matrix2 parseMatrixList(final SvgContext svgContext, final SvgNode svgNode, final String s, final Matrix2 matrix2) {
        final String lookupName = svgNode.lookupName(s, null);
        if (StringUtil.isNotEmpty(lookupName)) {
            final Matrix2 result = new Matrix2();
            for (final Result match : SvgValues.transformPattern.matches(lookupName)) {
                final String command = match.groups().group(1).value;
                final float[] values = FloatParser.parseFloats(match.groups().group(2).value, false);
                Matrix2 step = null;
                switch (SvgValues.unitNames.indexOf(command)) {
                    // Unknown commands warn and are skipped; svgContext must not be null here,
                    // because warn is called on it directly.
                    default: {
                        svgContext.warn(16777216, StringUtils.format("'{0}' is unexpected matrix command and will be ignored", command));
                        continue;
                    }
                    case 15: {
                        // A single argument scales both axes, so scale(2) acts as scale(2, 2).
                        result.scale(values[0], (values.length > 1) ? values[1] : values[0]);
                        continue;
                    }
                    case 14: {
                        // Translation amounts and the matrix offsets pass through
                        // pointsToPixels96, while scale factors and angles do not. A missing y is
                        // 0.
                        result.translate((float)GraphicsUtils.pointsToPixels96(values[0]), (float)GraphicsUtils.pointsToPixels96((values.length > 1) ? values[1] : 0.0));
                        continue;
                    }
                    case 13: {
                        // matrix expects six numbers, passed to the Matrix2 constructor in the
                        // order written.
                        step = new Matrix2(values[0], values[1], values[2], values[3], (float)GraphicsUtils.pointsToPixels96(values[4]), (float)GraphicsUtils.pointsToPixels96(values[5]));
                        break;
                    }
                    case 16: {
                        // rotate(a) turns about the origin. rotate(a, cx, cy) moves to the centre,
                        // turns and moves back. Any other argument count changes nothing.
                        if (values.length == 1) {
                            result.rotate(values[0]);
                            continue;
                        }
                        if (values.length == 3) {
                            final float cx = (float)GraphicsUtils.pointsToPixels96(values[1]);
                            final float cy = (float)GraphicsUtils.pointsToPixels96(values[2]);
                            result.translate(cx, cy);
                            result.rotate(values[0]);
                            result.translate(-cx, -cy);
                            continue;
                        }
                        continue;
                    }
                    case 18: {
                        // The angle is in degrees and 0.017453292519943295 is π/180, so skewY(45)
                        // places tan(45°) = 1 in the shear term.
                        step = new Matrix2(1.0f, (float)Math.tan(values[0] * 0.017453292519943295), 0.0f, 1.0f, 0.0f, 0.0f);
                        break;
                    }
                    case 17: {
                        step = new Matrix2(1.0f, 0.0f, (float)Math.tan(values[0] * 0.017453292519943295), 1.0f, 0.0f, 0.0f);
                        break;
                    }
                }
                // Only matrix, skewX and skewY reach this multiply; the other cases go straight on
                // to the next match.
                result.multiply(step);
            }
            return result;
        }
        return matrix2;
    }
    
    /**
     * An empty value yields the default s2, just as an absent one does.
     */
    public static String getStringOrDefault(final SvgNode svgNode, final String s, final String s2) {
        final String lookupName = svgNode.lookupName(s, null);
        if (StringUtil.isNotEmpty(lookupName)) {
            return lookupName;
        }
        return s2;
    }
    
    /**
     * out is set to 0 first, so it holds 0 whenever false is returned. % divides by 100 with no
     * range check, so 50% gives 0.5 and 150% gives 1.5. The units px through em warn and fail, and
     * ex, which has no case here, fails without a warning.
     */
    public static boolean parseOpacityFraction(final String s, final SvgContext svgContext, final FloatRef out) {
        out.value = 0.0f;
        if (s == null) {
            return false;
        }
        final Result match = SvgValues.lengthPattern.match(s);
        if (!match.success) {
            return false;
        }
        double value = NumberFormatter.parseDouble(match.groups().group(1).value);
        final String unit = match.groups().group(6).value;
        if (Double.isNaN(value)) {
            value = 0.0;
        }
        switch (SvgValues.unitNames.indexOf(unit)) {
            default: {
                return false;
            }
            case 4: {
                value /= 100.0;
                break;
            }
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11: {
                if (svgContext != null) {
                    svgContext.warn(16777216, "Unexpected units specified, '%' or no units are expected.");
                }
                return false;
            }
            // A bare number is accepted when it is 0, nearly 1, or strictly between 0 and 1: 0.3
            // passes, while 1.5 and -0.2 fail.
            case 12: {
                if (!MathUtils.isZero(value) && !MathUtils.nearlyEqual(value, 1.0)) {
                    if (value > 0.0) {
                        if (value < 1.0) {
                            break;
                        }
                    }
                    return false;
                }
                break;
            }
        }
        out.value = (float)value;
        return true;
    }
    
    /**
     * Reads the transform attribute; matrix2 is returned when that attribute is absent or empty.
     */
    public static Matrix2 parseTransform(final SvgContext svgContext, final SvgNode svgNode, final Matrix2 matrix2) {
        return parseMatrixList(svgContext, svgNode, "transform", matrix2);
    }
}
