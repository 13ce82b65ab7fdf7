/*
 * Fits a chart axis's labels into the space available. It measures labels, shortens them at spaces
 * or hyphens, lays out representative labels and picks a font size. The constructor's context,
 * frame axis, layout rule and bounds are shared by all methods. fontSize starts at 22 and is both
 * an input to layout and something computeTop lowers, so calling computeTop first changes what
 * measureBlock and computeBreakPosition return. measureBlock lays out up to three labels through
 * layoutItem, which calls fitLength, and packs the largest width and height into one long.
 */
package app.document;

import app.render.Bounds;
import app.render.Color2;
import app.render.FloatMath;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Regex;
import app.render.StringUtil;
import app.render.StringUtils;

public final class TextFitter {
    public DrawingState context;
    public Axis frame;
    public Chart layoutRule;
    public double margin;
    public Bounds measure;
    public boolean rotated;
    /**
     * Default label length passed to fitLength. computeTop can only lower it, and never below 1.
     */
    public int fontSize = 22;
    /**
     * Height that computeTop returns when it decides not to recompute.
     */
    public float cachedHeight = 0.0f;
    /**
     * Padding that computeTop uses for unrotated labels, added to toEmuInt(4).
     */
    public float lineSpacing = 182880.0f;

    /**
     * Two strings count as alike when they are equal, or when they have the same length and split
     * into pieces with matching count and lengths. With compareWords, each piece containing a word
     * character must also match the other once digits are stripped. Example: "A1 99" and "A2 77"
     * split into "A1 ","99" and "A2 ","77". Stripping digits gives "A " and "" on both sides, so
     * they are alike.
     */
    public static boolean equalsIgnoringDigits(String first, String second, boolean compareWords) {
        if (StringUtils.areEqual(first, second)) {
            return true;
        }
        if (first.length() != second.length()) {
            return false;
        }
        // Splitting at a zero-width lookbehind keeps each whitespace character at the end of the
        // piece before it, so piece lengths add up to the string length.
        Regex regex = new Regex("(?<=\\s)", 32);
        String[] firstParts = regex.pattern.split(first);
        String[] secondParts = regex.pattern.split(second);
        if (firstParts.length != secondParts.length) {
            return false;
        }
        for (int i = 0; i < firstParts.length; i++) {
            if (firstParts[i].length() != secondParts[i].length()) {
                return false;
            }
            if (compareWords) {
                String part = firstParts[i];
                // Pieces with no word character, such as punctuation, are compared by length only.
                if (new Regex("\\w", 0).isMatch(part) && !StringUtils.areEqual(Regex.replaceAll(firstParts[i], "\\d", ""), Regex.replaceAll(secondParts[i], "\\d", ""))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Scans from the first item, or from the last when fromStart is false, to the first item whose
     * start is non-zero. If every start is zero, the scan stops on the item at the opposite end.
     * The item list must not be empty. The chosen label is shortened by fitLength against width
     * and then measured, and computeTop reads the low 32 bits of the packed size as a float.
     */
    public final long computeBreakPosition(boolean fromStart, float width) {
        int index = fromStart ? 0 : this.frame.getItemList().toArray().length - 1;
        Measure item = this.frame.getItemList().toArray()[index];
        if (fromStart) {
            while (item.start == 0 && index < this.frame.getItemList().toArray().length) {
                item = this.frame.getItemList().toArray()[index];
                index++;
            }
        } else {
            while (item.start == 0 && index >= 0) {
                item = this.frame.getItemList().toArray()[index];
                index--;
            }
        }
        return XmlUtil.measureLabel(item, width, fitLength(item.label(), this.fontSize, this.frame.getTextStyle(), width, this.frame), this.frame.getTextStyle(), new DocProps(), this.context, false).size.toPacked();
    }

    /**
     * Counts the items whose label, truncated to fontSize, is still non-empty.
     */
    public final int countFittingItems() {
        Measure[] items = this.frame.getItemList().toArray();
        int count = 0;
        for (Measure item : items) {
            if (StringUtil.isNotEmpty(ReportUtils.truncateText(item, this.fontSize))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns length unchanged in four cases: the text is empty, it already fits maxWidth, the
     * axis is at a vertical position, or it is rotated on a quadrant-aligned frame wider than half
     * the packed height less two font sizes. Otherwise it returns the length of the shortened text
     * that fits, stopping once the length is 1 or less.
     */
    public final int fitLength(String text, int length, AxisModel style, float maxWidth, Axis axis) {
        if (StringUtils.isNullOrEmpty(text)) {
            return length;
        }
        float textWidth = ReportUtils.measureWithPadding(text, style, this.context);
        if ((this.rotated && ReportUtils.isQuadrantAligned(this.frame.getPosition()) && this.measure.width > MathUtil.highFloat(this.context.packedSize) / 2.0f - (this.context.font.size * 2.0f)) || MathUtils.isVerticalPosition(axis.getPosition()) || textWidth < maxWidth) {
            return length;
        }
        int newLength = text.length();
        // Reserved space is toEmuInt(7) when the axis is hidden, plus 1.21 font sizes when
        // rotated. It applies only inside the loop, so the first fit test above uses the full
        // maxWidth.
        float reserved = (axis.isVisible() ? 0.0f : GraphicsUtils.toEmuInt(7)) + (this.rotated ? 1.21f * this.context.font.size : 0.0f);
        // Cut the text back to the last space or hyphen until it fits.
        do {
            if (newLength <= 1) {
                return newLength;
            }
            String trimmed = StringUtils.trimEnd(text, '-');
            // lastIndexOf(32) finds the last space, and lastIndexOf(45)+1 gives the position just
            // after the last hyphen; the later of the two wins. A space is dropped at the cut,
            // while a hyphen stays. Example: "long-word" gives breakAt 5 and "long-". The next
            // pass trims that to "long", finds no break point and cuts one character to "lon".
            int breakAt = Math.max(trimmed.lastIndexOf(32), trimmed.lastIndexOf(45) + 1);
            if (breakAt > 0) {
                newLength = breakAt;
            } else {
                // With no break point the text loses one character per pass.
                newLength = Math.min(newLength - 1, trimmed.length());
            }
            text = trimmed.substring(0, newLength);
        } while (!(ReportUtils.measureWithPadding(text, style, this.context) < maxWidth - reserved));
        return newLength;
    }

    public final boolean hasFlagEight() {
        return this.frame.getTextStyle().getBodyProperties().hasFlag(8);
    }

    public final boolean hasTitleSpacing() {
        // When this holds, measureBlock subtracts the axis's top and bottom margins from each
        // layout height.
        return this.frame.getTextStyle().getTitleProperties().getText() != null && MathUtils.isVerticalPosition(this.frame.getPosition());
    }

    public final boolean hasManyItems() {
        // More than 10 items; this feeds isDense and the width choice in layoutItem.
        return this.frame.getItemList().toArray().length > 10;
    }

    public final boolean isDense() {
        // Integer division: 30 items in 10 groups gives 3, so the frame is dense; 30 items in 15
        // groups gives 2, so it is not.
        return hasManyItems() && this.frame.getItemList().toArray().length / this.frame.getItemList().getGroupCount() > 2;
    }

    public final boolean canWrapRotated() {
        return this.frame.isWrapEnabled() && !this.frame.isCategory() && (!hasFlagEight() || MathUtils.isVerticalPosition(this.frame.getPosition()));
    }

    /**
     * Angles strictly between 0 and 90 degrees scale the value by 1.5. Angles of 0 or more, or of
     * -90 or less, give 0 for a reversed frame and half the value otherwise. Angles between -90
     * and 0 always give half. Examples: 10 at 45 degrees gives 15; 10 at -45 degrees gives 5.
     */
    public final float scaleByAngle(float value) {
        double rotationDegrees = this.frame.getTextStyle().getBodyProperties().getRotation().getDegrees();
        if (rotationDegrees > 0.0d && rotationDegrees < 90.0d) {
            return value * 1.5f;
        }
        if (rotationDegrees >= 0.0d || rotationDegrees <= -90.0d) {
            if (this.frame.isReversed()) {
                return 0.0f;
            }
            return value / 2.0f;
        }
        return value / 2.0f;
    }

    public final boolean isDenseWrapped() {
        return canWrapRotated() && isDense();
    }

    /**
     * Picks up to three representative labels. The first is the widest label that fits maxWidth.
     * Among labels that don't fit, the second has the most words and the third is widest once
     * spaces follow the dashes. Each is laid out by layoutItem, and the largest width and height
     * are packed together.
     */
    public final long measureBlock(float maxWidth, boolean compact, Axis axis, float spacing) {
        Measure[] items = axis.getItemList().toArray();
        AxisModel style = axis.getTextStyle();
        Measure[] widest = new Measure[3];
        float maxWordCount = 0.0f;
        float maxWrappedWidth = 0.0f;
        float maxFittingWidth = 0.0f;
        for (Measure item : items) {
            if (!StringUtils.isNullOrEmpty(item.label())) {
                Regex regex = new Regex(RegexPatterns.LABEL_PATTERN, 32);
                // Labels matching LABEL_PATTERN are measured with measureMaxWidth; others are
                // measured with padding.
                float labelWidth = regex.isMatch(item.label()) ? ReportUtils.measureMaxWidth(item.label(), style, this.context, regex) : ReportUtils.measureWithPadding(item.label(), style, this.context);
                if (labelWidth < maxWidth) {
                    if (labelWidth > maxFittingWidth) {
                        widest[0] = item;
                        maxFittingWidth = labelWidth;
                    }
                } else {
                    // Putting a space after each DASH_PATTERN match makes the whitespace split
                    // count hyphenated parts as separate words.
                    String replaced = ReportUtils.DASH_PATTERN.replace(item.label(), "- ");
                    String[] words = ReportUtils.WHITESPACE_PATTERN.split(replaced);
                    // The comparisons are strict, so on a tie the earlier item stays.
                    if (words.length > maxWordCount) {
                        widest[1] = item;
                        maxWordCount = words.length;
                    }
                    float wrappedWidth = ReportUtils.measureWidth(replaced, style, this.context);
                    if (wrappedWidth > maxWrappedWidth) {
                        widest[2] = item;
                        maxWrappedWidth = wrappedWidth;
                    }
                }
            }
        }
        float width = 0.0f;
        float height = 0.0f;
        // Empty slots are skipped. With no non-empty labels the result packs zero width and zero
        // height.
        for (int i = 0; i < 3; i++) {
            if (widest[i] != null) {
                NodeLayout layout = layoutItem(widest[i], maxWidth, compact, 0.0f, spacing, this.fontSize, axis);
                width = Math.max(layout.size.width, width);
                float layoutHeight = layout.size.height;
                if (hasTitleSpacing()) {
                    layoutHeight -= axis.getMargins().getTop() + axis.getMargins().getBottom();
                }
                height = Math.max(layoutHeight, height);
            }
        }
        return MathUtil.pack(width, height);
    }

    /**
     * Lays out one label. It applies the color from the axis color rule, may add spaces after
     * dashes, fits the label's length and chooses the width passed to createMinWidthLayout.
     */
    public final NodeLayout layoutItem(Measure item, float maxWidth, boolean compact, float offset, float spacing, int length, Axis axis) {
        Color2 color;
        double value = item.value();
        String dashedLabel = "";
        AxisModel style = axis.getTextStyle();
        ColorSpec colorRule = axis.getColorRule();
        if (colorRule == null) {
            color = Color2.DEFAULT_COLOR;
        } else {
            color = ColorResolver.resolve(value, colorRule.rules);
        }
        // When the resolved color is not empty, fill property 19 is set on a new AxisModel or on
        // style.copy(), not on the reference taken from the axis.
        if (!color.isEmpty()) {
            if (style == null) {
                style = new AxisModel();
            } else {
                style = style.copy();
            }
            style.getFormat().getFill().getProperties().set(19, new ColorFill(FormulaPart.fromColor(color)));
        }
        if (!axis.isMultiLevel() && axis.isCategory() && item.isValid()) {
            boolean vertical = hasFlagEight() && MathUtils.isVerticalPosition(axis.getPosition());
            boolean hyphenate = axis.getTextStyle().getBodyProperties().hasFlag(13);
            boolean noWrap = axis.getTextStyle().getBodyProperties().getWrapMode() == 0;
            boolean unitScale = MathUtils.nearlyEqual(1.0d, axis.getItemList().scale);
            float labelWidth = ReportUtils.measureWithPadding(item.label(), axis.getTextStyle(), this.context);
            // Spaces after dashes are added only for a single-level category axis with a valid
            // item. It also needs flag 8 at a vertical position, flag 13, wrap mode 0, an item
            // scale near 1 and a label wider than maxWidth.
            if (vertical && hyphenate && noWrap && unitScale && labelWidth > maxWidth) {
                dashedLabel = ReportUtils.DASH_PATTERN.replace(item.label(), "- ");
            }
        }
        String label = StringUtils.isNullOrEmpty(dashedLabel) ? item.label() : dashedLabel;
        // fitLength sees the maxWidth passed in, before the width adjustments below.
        int fitLength = fitLength(label, length, style, maxWidth, axis);
        float labelWidth = ReportUtils.measureWidth(label, style, this.context);
        // Compact dense layouts take a share of spacing that shrinks as the item count grows, but
        // never less than half the width of "iW". Example: 30 items gives 0.22, so spacing 1000
        // yields 220 unless half of "iW" is wider.
        if (compact && isDense()) {
            int count = axis.getItemList().toArray().length;
            float factor = 1.0f;
            if (count > 200) {
                factor = 0.06f;
            } else if (count > 99) {
                factor = 0.106f;
            } else if (count > 66) {
                factor = 0.12f;
            } else if (count > 50) {
                factor = 0.15f;
            } else if (count > 36) {
                factor = 0.17f;
            } else if (count > 35) {
                factor = 0.186f;
            } else if (count > 34) {
                factor = 0.2f;
            } else if (count > 33) {
                factor = 0.21f;
            } else if (count > 28) {
                factor = 0.22f;
            } else if (count > 26) {
                factor = 0.24f;
            }
            maxWidth = Math.max(ReportUtils.measureText("iW", this.frame.getTextStyle(), this.context) / 2.0f, factor * spacing);
        } else if (axis != this.frame || !hasFlagEight() || !MathUtils.isVerticalPosition(this.frame.getPosition()) || hasManyItems()) {
            maxWidth = Math.max(maxWidth, labelWidth);
        }
        return XmlUtil.createMinWidthLayout(item, maxWidth, offset, fitLength, style, axis.getTextFrame(), this.context, true);
    }

    /**
     * Returns cachedHeight when recomputation is not needed. Otherwise it computes the run
     * available to slanted labels, returns it with padding, and lowers fontSize to the number of
     * half-"iW" widths that fit after an ellipsis.
     */
    public final float computeTop() {
        boolean useCached = true;
        // Compact layouts always use the cached height, and unrotated ones always recompute.
        // Rotated ones recompute only when the frame is shown and the margin is not negative. In
        // that case the scaled first break position must be below the start share of the size, and
        // three font sizes below the share left between start and end.
        if (!this.layoutRule.isCompact()) {
            if (this.rotated) {
                if (!this.frame.isHidden() && !(this.margin < 0.0d)) {
                    // The packed result from computeBreakPosition is narrowed to its low 32 bits
                    // and read as a float.
                    float scaleByAngle = scaleByAngle(Float.intBitsToFloat((int) computeBreakPosition(true, this.measure.left)));
                    float titleHeight = this.context.font.size * 3.0f;
                    float intBitsToFloat = Float.intBitsToFloat((int) this.context.packedSize);
                    DimensionSet margins = this.context.page.layout.section.margins;
                    double start = margins.startFraction;
                    double end = margins.endFraction;
                    double size = intBitsToFloat;
                    useCached = !(scaleByAngle < start * size && titleHeight < (1.0d - start - end) * size);
                }
            } else {
                useCached = false;
            }
        }
        if (useCached) {
            return this.cachedHeight;
        }
        float ellipsisWidth = ReportUtils.measureText("...", this.frame.getTextStyle(), this.context);
        float offset = this.frame.getOffset() + (this.frame.hasExtraOffset() ? this.frame.getExtraOffset() : 0.0f);
        // Rotated labels at orientation 0 use the room from the bounds' bottom up to the packed
        // height. Rotated labels at other orientations use the bounds' top. Unrotated labels use
        // half the bounds width less the frame offsets.
        float available = this.rotated ? this.frame.getOrientation() == 0 ? MathUtil.highFloat(this.context.packedSize) - this.measure.getBottom() : this.measure.top : (this.measure.width / 2.0f) - offset;
        float padding = this.rotated ? this.context.font.size * 0.842f : this.lineSpacing + GraphicsUtils.toEmuInt(4);
        float center = ReportUtils.getStyleCenter(this.frame.getTextStyle(), this.context);
        Angle rotation = this.frame.getTextStyle().getBodyProperties().getRotation();
        // A positive rotation divides the run by the sine of the angle; otherwise it becomes the
        // diagonal of a square, the run times the square root of 2. Example: a run of 100 at 30
        // degrees gives 200.
        float diagonal = (rotation != null && rotation.getDegrees() > 0.0d) ? available / ((float) Math.sin(rotation.toRadians())) : (float) Math.sqrt(available * available * 2.0f);
        float top = (diagonal - center) + padding;
        // Example: top 1000, ellipsis width 100 and half-"iW" width 50 give 18, so a fontSize of
        // 22 drops to 18 while 15 stays. The result is never below 1.
        this.fontSize = Math.max(1, Math.min((int) FloatMath.round((top - ellipsisWidth) / (ReportUtils.measureText("iW", this.frame.getTextStyle(), this.context) / 2.0f), 0), this.fontSize));
        return top;
    }

    public final float computeOffset(float size) {
        // The multiplier depends on the layout. Compact category axes use 2.1 rotated and 1.3
        // otherwise. Compact non-category axes pick a value from a table keyed on size, plus 0.8
        // when rotated; for example, size 600000 unrotated gives 0.32. Non-compact category axes
        // use 0.36 rotated and 1.06 otherwise, and all other axes use 0.
        float factor = this.layoutRule.isCompact() ? this.frame.isCategory() ? this.rotated ? 2.1f : 1.3f : (size > 1000000.0f ? 0.0f : size > 800000.0f ? 0.58f : size > 745000.0f ? 0.26f : size > 740000.0f ? 1.83f : size > 702000.0f ? 0.59f : size > 660000.0f ? 0.46f : size > 630000.0f ? 0.55f : size > 530000.0f ? 0.32f : size > 515000.0f ? 0.1555f : size > 490000.0f ? 0.068f : size > 350000.0f ? -0.053f : size > 150000.0f ? 0.018f : 0.0f) + (this.rotated ? 0.8f : 0.0f) : this.frame.isCategory() ? this.rotated ? 0.36f : 1.06f : 0.0f;
        Axis axis = this.frame;
        if (axis != null) {
            // The multiplier scales the inset computed for a new AxisModel at the frame's font
            // scale.
            return ReportUtils.computeInsetBounds(new AxisModel(), axis.fontScale) * factor;
        }
        throw null;
    }

    /**
     * Only the layout inputs are set here; fontSize, cachedHeight and lineSpacing keep their
     * initial values.
     */
    public TextFitter(DrawingState context, boolean rotated, Axis frame, double margin, Chart layoutRule, Bounds measure) {
        this.context = context;
        this.rotated = rotated;
        this.frame = frame;
        this.margin = margin;
        this.layoutRule = layoutRule;
        this.measure = measure;
    }
}
