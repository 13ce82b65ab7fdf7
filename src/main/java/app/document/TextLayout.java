/*
 * Lays out SVG text and tspan elements as TextRun chunks added to the context's groups. layoutText
 * pushes a group for the element, applies clip and transform, and resolves the pen position from
 * x, y, dx and dy. It then walks the children: raw text is whitespace-compressed and passed to
 * addSegment, tspan recurses, tref is ignored, and other elements are reported. currentX, currentY
 * and chunks are shared across the recursion, so each segment starts where the previous one ended.
 * After the children, text-anchor shifts the trailing chunks of the last line back. chunks is
 * cleared when a text element finishes.
 */
package app.document;

import app.render.Bounds;
import app.render.BoundsCalculator;
import app.render.Builder;
import app.render.Color2;
import app.render.Font;
import app.render.FontFace;
import app.render.Key;
import app.render.Matrix2;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.OwnedRecord;
import app.render.PaintFactory;
import app.render.ParserOptions;
import app.render.TextSplitter;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.TextRun;
import app.util.CommonUtils;
import java.util.ArrayList;
import app.render.ImageCodec;

public final class TextLayout {
    /**
     * Indices serve two lookups: child tag names in layoutText, and the text-anchor and
     * dominant-baseline keywords in the alignment and baseline switches. Index 0 is the tag the
     * switch treats as a raw text node.
     */
    public static final Key textElementNames =
            new Key("", "tref", "tspan", "a", "altGlyph", "textPath", "middle", "central", "mathematical", "hanging", "alphabetic", "ideographic", "text-top", "end", "start");

    public SvgContext context;
    /**
     * The pen position is advanced by each segment's width and read by nested tspans whose own x
     * or y is absent.
     */
    public float currentX;
    public float currentY;

    /**
     * Holds the runs laid out so far for the enclosing text element, so that anchoring can shift
     * them. It is emptied when that text element finishes.
     */
    public ArrayList<MeasuredBox> chunks = new ArrayList<>();
    public ParserOptions resources;

    public final void layoutText(SvgNode textElement) {
        // Each text or tspan gets its own group, popped at the end. Alignment measures the runs of
        // this group only.
        context.pushGroup(true);

        String clipPath = textElement.computedStyle.getRaw("clip-path");
        PaintFactory copyFactory = StringUtil.hasText(clipPath) ? context.findClipPath(clipPath) : null;

        context.currentGroup().clip = copyFactory;

        Matrix2 matrix = SvgValues.parseTransform(context, textElement, null);

        if (matrix != null && !matrix.isIdentity())
            context.currentGroup().transform = matrix;

        // Any parsed transform, even an identity one that is not stored, resets the pen, so
        // positions restart at the origin of the new coordinate space.
        if (matrix != null) {
            currentX = 0.f;
            currentY = 0.f;
        }

        // x and y default to the current pen, so a tspan without them continues where the previous
        // text stopped. For example, with currentX 40 and only dx="5", the pen becomes 45.
        float baseX = SvgValues.resolveUnitLength(context, textElement, "x", currentX);
        float baseY = SvgValues.resolveUnitLength(context, textElement, "y", currentY);
        float dx = SvgValues.resolveUnitLength(context, textElement, "dx", 0.f);
        float dy = SvgValues.resolveUnitLength(context, textElement, "dy", 0.f);

        currentX = baseX + dx;
        currentY = baseY + dy;

        for (SvgNode childElement : textElement.children) {
            switch (textElementNames.indexOf(childElement.tagName)) {
                case 0: { // raw text node
                    String textContent = childElement.text;

                    // Leading whitespace is dropped, and each inner run of whitespace becomes one
                    // space, emitted only when a non-space character follows. Trailing whitespace
                    // therefore disappears too: "  a \n b  " becomes "a b".
                    if (TextUtil.hasWhitespace(textContent)) { // Multiple whitespace characters inside must be compressed.
                        int whitespaceChars = 0;
                        int textIndex = 0;
                        StringBuilder compressed = new StringBuilder(textContent.length());

                        // Remove all spaces from the beginning.
                        while (textIndex < textContent.length() && TextUtil.isWhitespace(textContent.charAt(textIndex))) {
                            ++textIndex;
                        }

                        // Compress remaining whitespaces.
                        while (textIndex < textContent.length()) {
                            char ch = textContent.charAt(textIndex++);

                            if (TextUtil.isWhitespace(ch)) {
                                whitespaceChars = 1;
                            } else {
                                if (whitespaceChars != 0) {
                                    compressed.append(' ');
                                    whitespaceChars = 0;
                                }
                                compressed.append(ch);
                            }
                        }

                        textContent = compressed.toString();
                    }

                    Font span = createSpan(childElement, fontSize(childElement, context), context.fonts);
                    // True when the parent element carries a positive x or dx. The flag is stored
                    // as MeasuredBox.fixed and stops the anchor shift from moving runs before it.
                    boolean positioned = hasOffset(childElement.parentElement());

                    // A space run precedes the text when the spacing owner has a previous sibling. The owner
                    // is the text node itself directly under text, otherwise its parent element.
                    SvgNode spacingOwner = "text".equals(childElement.parentElement().tagName) ? childElement : childElement.parentElement();
                    if (spacingOwner.previousSibling != null)
                        addSegment(childElement, " ", span, false);
                    addSegment(childElement, textContent, span, positioned);

                    break;
                }
                // tref children produce no output and, unlike unknown tags, are not reported.
                case 1: // tref
                    break;
                case 2: // tspan
                    // The recursive call shares the pen and chunks, so the tspan continues the
                    // same line and its runs can be shifted later by the enclosing alignment.
                    layoutText(childElement);
                    break;
                default:
                    context.report(1, StringUtils.format("'{0}' element is not supported.", childElement.tagName));
                    break;
            }
        }

        // Align text.
        if (textElement.parentElement() != null && !"tref".equals(textElement.tagName)) {
            // A text element that contains tspans is not aligned as a whole, since each tspan
            // aligned its own runs during recursion.
            if (!("text".equals(textElement.tagName) && textElement.children.stream().anyMatch(child -> "tspan".equals(child.tagName)))) {
                String textAnchor = textElement.computedStyle.getValue("text-anchor");

                // A tspan with no own offset that still has a following sibling uses its parent's
                // anchor instead of its own.
                if ("tspan".equals(textElement.tagName) && !hasOffset(textElement) && textElement.getNextSibling() != null)
                    textAnchor = textElement.parentElement().computedStyle.getValue("text-anchor");

                if (!StringUtils.isNullOrEmpty(textAnchor)) {
                    Builder handler = context.currentGroup();
                    Matrix2 currentTransform = handler.transform;

                    // The rotation angle is read from the decomposed transform only when the
                    // transform does more than translate; otherwise it is zero.
                    float angle = currentTransform != null && !currentTransform.isTranslationOnly() ? currentTransform.decompose()[3] : 0f;

                    float absoluteAngle = Math.abs(angle);
                    boolean is90or270 = MathUtils.nearlyEqual(90f, absoluteAngle) || MathUtils.nearlyEqual(270f, absoluteAngle);

                    // For angles that are not multiples of 90 degrees, a copy of the group has the
                    // rotation undone, so the measured box follows the text direction. At 90 or
                    // 270 degrees the height is used in place of the width.
                    if (!is90or270 && !MathUtils.isZero(absoluteAngle) && !MathUtils.nearlyEqual(180f, absoluteAngle) && !MathUtils.nearlyEqual(360f, absoluteAngle)) {
                        handler = (Builder) handler.copy();
                        handler.transform.rotate(-angle);
                    }

                    Bounds bbox = new BoundsCalculator(false, false).measure(handler);
                    float dimension = is90or270 ? bbox.height : bbox.width;
                    float offset;

                    // middle shifts by half the extent and end by the full extent; start and any
                    // other value shift nothing. For example, a width of 80 with middle gives an
                    // offset of 40.
                    switch (textElementNames.indexOf(textAnchor)) {
                        case 6: // middle
                            offset = dimension / 2f;
                            break;
                        case 13: // end
                            offset = dimension;
                            break;
                        default:
                            offset = 0f;
                            break;
                    }

                    if (!MathUtils.isZero(offset)) {
                        if (chunks.size() != 0) {
                            // The y of the newest chunk marks the last line. The loop walks
                            // backward, shifting each chunk on that y left by offset, and stops at
                            // a chunk on another line or right after shifting a fixed one. The x
                            // is taken from the low 32 bits of the packed origin.
                            float epsilon = MathUtil.unpackY(((MeasuredBox) CommonUtils.getFromEnd(chunks, -1)).box.origin);

                            // Shift the trailing chunks on the last line back to the last positioned one.
                            for (int index = chunks.size(); --index >= 0; ) {
                                TextRun currentChunk = chunks.get(index).box;

                                if (!MathUtils.nearlyEqual(MathUtil.unpackY(currentChunk.origin), epsilon))
                                    break;

                                currentChunk.origin = MathUtil.packPoint(Float.intBitsToFloat((int) currentChunk.origin) - offset, MathUtil.unpackY(currentChunk.origin));

                                if (chunks.get(index).fixed)
                                    break;
                            }
                        }

                        // The pen moves back by the same offset, so text after this element
                        // continues from the shifted end.
                        currentX -= offset;
                    }
                }
            }
        }

        context.popGroup();

        // Clearing at the end of each text element keeps the next text element from shifting these
        // runs.
        if ("text".equals(textElement.tagName))
            chunks.clear();
    }
    public static double fontSize(SvgNode node, SvgContext context) {
        // 12 is the size used when font-size is absent from the computed properties.
        double result = 12.0;
        boolean defined = node.computedStyle.properties.get("font-size") != null;

        if (defined) {
            result = SvgValues.resolveLength(context, node, "font-size", result);
        }

        return result;
    }

    public static Font createSpan(SvgNode node, double fontSize, FontFactory fontFactory) {
        String name = node.computedStyle.resolveFontFamily(fontFactory);
        // Style bits: 2 italic, 1 bold, 4 underline, 8 line-through.
        int style = 0;

        if (StringUtils.areEqual(node.computedStyle.getValue("font-style"), "italic"))
            style = 2;

        StyleProperty weight = node.computedStyle.properties.get("font-weight");

        if (weight != null) {
            weight.target.resolve();
            CssKeyword kw = weight.target.value();
            // A non-zero keyword type counts as bold only when it is type 3 with a number of at
            // least 600, so 700 is bold and 500 is not. Type 0 is bold only for the bold or bolder
            // keywords.
            boolean isBold = kw.type != 0 ? kw.type == 3 && kw.number() >= 600.0 : kw.matches(CssKeyword.BOLD) || kw.matches(CssKeyword.BOLDER);

            style |= isBold ? 1 : 0;
        }

        StyleProperty textDecoration = node.computedStyle.properties.get("text-decoration");

        if (textDecoration != null) {
            if (textDecoration.target.contains(CssKeyword.UNDERLINE))
                style |= 4;

            if (textDecoration.target.contains(CssKeyword.LINE_THROUGH))
                style |= 8;
        }

        return fontFactory.createFont(name, (float) fontSize, style);
    }

    public static Color2 resolvePaint(SvgNode node, String propertyName, Color2 defaultColor) {
        Color2 fillColor;

        fillColor =
                node.computedStyle.properties.get(propertyName) != null && !node.computedStyle.properties.get(propertyName).target.is(CssKeyword.NONE)
                        ? node.computedStyle.getColor(propertyName)
                        : null;
        // An absent property or none falls back to defaultColor, so text fills black and strokes
        // empty unless styled.
        Color2 inheritedColor = fillColor != null ? fillColor : defaultColor;

        if (!inheritedColor.isEmpty()) {
            double opacity = SvgValues.resolveOpacity(node, propertyName + "-opacity");

            // Only opacities in [0, 1) change the alpha, as opacity times 255 truncated: 0.5 gives
            // 127. Negative values, and values of 1 or more, leave the color unchanged.
            if (opacity >= 0.0 && opacity < 1.0) {
                inheritedColor = new Color2((int) (opacity * 255.0), inheritedColor);
            }
        }

        return inheritedColor;
    }

    public final boolean hasOffset(SvgNode node) {
        boolean result = false;

        // A null node yields false. Zero and negative offsets never count as offsets.
        if (node != null) {
            float x = SvgValues.resolveUnitLength(context, node, "x", 0f);
            float dx = SvgValues.resolveUnitLength(context, node, "dx", 0f);

            if ("tspan".equals(node.tagName)) {
                float parentPosition = node.parentElement() != null ? SvgValues.resolveUnitLength(context, node.parentElement(), "x", 0f) : 0.f;

                // For a tspan, an x equal to its parent's x is not treated as a new position, but
                // any positive dx is.
                result = x > 0f && !MathUtils.nearlyEqual(x, parentPosition) || dx > 0f;
            } else {
                result = x > 0f || dx > 0f;
            }
        }

        return result;
    }

    public final void addSegment(SvgNode textOwner, String contents, Font font, boolean absolute) {
        float yShift = 0.0f;

        StyleProperty baselineShift = textOwner.computedStyle.properties.get("baseline-shift");

        if (baselineShift != null) {
            if (baselineShift.matchesType(4) || baselineShift.matchesType(3)) {
                // Types 4 and 3 resolve as lengths. sub and super derive the shift from the font
                // size, ascent and the face's subscript or superscript offset.
                yShift = (float) SvgValues.resolveLength(context, textOwner, "baseline-shift", 0.0);
            } else if (baselineShift.target.value().matches(CssKeyword.SUB)) {
                yShift = font.size - font.getAscent() / 2.f;
                yShift = -(yShift - font.face.scaledMetric(font.face.subscriptOffset, font.size));
            } else if (baselineShift.target.value().matches(CssKeyword.SUPER)) {
                yShift = font.size + font.getAscent() / 2.f;
                yShift -= font.face.scaledMetric(font.face.superscriptOffset, font.size);
            } else if (baselineShift.matchesType(5)) {
                // A percentage is taken of the font size, so 50 with size 20 gives 10.
                yShift = (float) textOwner.computedStyle.getNumber("baseline-shift") / 100.0f * font.size;
            }
        }

        String baseline;

        // The baseline is looked up on the node, then on a tspan or text parent, then, for blank
        // text, on a text grandparent. If none is found it stays empty and adds no shift.
        if (textOwner.computedStyle.properties.get("dominant-baseline") != null) {
            baseline = textOwner.computedStyle.getValue("dominant-baseline");
        } else if (textOwner.parentElement() != null
                && ("tspan".equals(textOwner.parentElement().tagName) || "text".equals(textOwner.parentElement().tagName))
                && textOwner.parentElement().computedStyle.properties.get("dominant-baseline") != null) {
            baseline = textOwner.parentElement().computedStyle.getValue("dominant-baseline");
        } else if (textOwner.isBlankText() && textOwner.parentElement() != null && textOwner.parentElement().parentElement() != null
                && "text".equals(textOwner.parentElement().parentElement().tagName)) {
            baseline = textOwner.parentElement().parentElement().computedStyle.getValue("dominant-baseline");
        } else {
            baseline = "";
        }

        if (StringUtil.hasText(baseline)) {
            switch (textElementNames.indexOf(baseline)) {
                case 6: // middle
                    yShift += -font.size / 2.f + font.getAscent();
                    break;
                case 7: // central
                    yShift += -font.getHeight() / 2.f + font.getAscent();
                    break;
                case 8: // mathematical
                    yShift += -font.size / 2.f;
                    break;
                case 9: // hanging
                    yShift += -font.size + font.getAscent();
                    break;
            }
        }

        // yShift is subtracted, so a positive shift raises the run on screen.
        final long origin = MathUtil.packPoint(currentX, currentY - yShift);
        boolean rtl = StringUtils.areEqual(textOwner.computedStyle.getValue("direction"), "rtl");
        float xAdvance = 0.0f;
        TextSplitter spanIterator = new OwnedRecord(contents, font);

        // The width is summed per span. When the splitter flags isUseOpacity, the first code point
        // picks a fallback face from resources, and that face measures the span if one is found.
        while (spanIterator.advance()) {
            Font span = font;

            if (spanIterator.isUseOpacity) {
                int codepoint = ImageCodec.codePointAt(spanIterator.current(), 0);
                FontFace alternateFont = resources.findFallback(font.face, codepoint, true);

                if (alternateFont != null)
                    span = new Font(font.size, font.style, alternateFont);
            }

            xAdvance += span.measureWidth(spanIterator.current());
        }

        // The height comes from the font's line height, not from the measured glyphs.
        float advance = font.getHeight();
        final long extents = MathUtil.packSize(xAdvance, advance);
        Color2 fillColor = resolvePaint(textOwner, "fill", Color2.BLACK);
        Color2 strokeColor = resolvePaint(textOwner, "stroke", Color2.EMPTY);

        StyleProperty letterSpacing = textOwner.computedStyle.properties.get("letter-spacing");
        double letterGap = 0.0;

        if (letterSpacing != null) {
            CssKeyword kw = letterSpacing.target.value();

            // normal gives no gap, and a NaN conversion is also treated as no gap.
            letterGap = kw.matches(CssKeyword.NORMAL) ? 0.0 : LengthUtil.toPixels(kw);

            if (Double.isNaN(letterGap))
                letterGap = 0.0;
        }

        final TextRun chunk = new TextRun(font, fillColor, strokeColor, origin, contents, extents, (float) letterGap, rtl);

        context.currentGroup().addChild(chunk);
        MathUtil.addItem(chunks, new MeasuredBox(chunk, absolute));
        // The width is read back from the low 32 bits of the packed size to advance the pen for
        // the next segment.
        currentX += Float.intBitsToFloat((int) extents);
    }

    public TextLayout(SvgContext contexts, ParserOptions resources) {
        this.context = contexts;
        this.resources = resources;
    }
}
