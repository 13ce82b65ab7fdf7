package app.document;

import app.render.Bounds;
import doc.render.math.common.CharMap;
import doc.render.math.common.CodePointIterator;
import app.render.Element2;
import app.render.Font;
import app.document.common.GlyphPaths;
import app.render.PathNode;
import app.render.Color2;
import app.render.GlyphOutline;
import app.render.PaintFactory;
import app.render.FontEntry;
import app.render.IndexedNodeMap;
import doc.render.math.common.IntSequence;
import doc.render.math.common.IntUtil;
import app.render.VerticalMetrics;
import app.render.GraphicsUtils;
import app.render.Builder;
import app.render.Matrix2;
import app.render.ParserOptions;
import doc.render.math.common.SequenceList;
import app.render.StringUtil;
import app.render.Result;
import app.render.Regex;
import support.text.CharUtil;

public class TextRun extends FormulaBox {
    public static int[] SCRIPT_SUFFIX = {21};
    public static int[] SCRIPT_FENCE_SUFFIX = {21, 10};
    public static int[] SCRIPT_ELEMENT_SUFFIX = {21, 8};
    public static int[] FRACTION_DENOMINATOR_SUFFIX = {13, 14};
    public static int[] FRACTION_ELEMENT_SUFFIX = {13, 8};
    public static int[] FENCE_SEPARATOR_SUFFIX = {10, 12};
    public static int[] FENCE_CONTENT_SUFFIX = {10, 11};
    public static int[] SCRIPT_STRETCH_AFTER_SUFFIX = {21, 25};
    public static int[] SCRIPT_STRETCH_BEFORE_SUFFIX = {21, 24};
    public static int[] GROUP_ELEMENT_SUFFIX = {6, 8};
    public static String comma = Character.toString(',');

    public boolean hasGapBeforeNext;
    public float cursorX2;
    public float maxHeight;
    public float emWidth;
    public String fontName2;
    public float ascent;
    public float descent;
    public FormulaBox previousElement;
    public TextRun previousRun;
    public TextRun nextRun;
    public Regex commaSpacePattern = new Regex(",\\s{2}\\S", 32);
    public Regex trailingCommaPattern = new Regex(",\\s{2}[.|,]$", 32);
    public Regex doubleSpaceReplacer = new Regex(",  ", 32);
    public String text;
    public int mathVariant;
    public int mathScript;
    public boolean normalText;
    public boolean literalText;

    public TextRun(OptionsHolder yq, String text, DocProperties q) {
        super(yq, null, q, true);
        this.text = text;
        this.mathVariant = (Integer) q.getProperty(730);
        this.mathScript = (Integer) q.getProperty(720);
        this.normalText = (Boolean) q.getProperty(710);
        this.literalText = (Boolean) q.getProperty(700);
    }

    @Override
    public void layoutChildren() {
        if (this.text.length() == 0) {
            return;
        }
        String text = this.text;

        // Normalize the spacing that follows commas unless the lines are kept as typed
        if (!this.style.isKeepLines()) {
            boolean enclosed = this.findEnclosingNode(10) != null;
            FormulaBox parent = this.parent;
            boolean parentDelimiter = parent != null && parent.isDelimiter();

            if (!this.hasStretchBefore() && !this.hasStretchAfter() && (!enclosed || !parentDelimiter)) {
                if (!enclosed && !parentDelimiter) {
                    if (this.hasStretchBefore() || this.hasStretchAfter()) {
                        text = doubleSpaceReplacer.replace(text, comma);
                    }

                    int commaIdx = text.lastIndexOf(44) - (StringUtil.endsWith(text, ",  ,", 5) ? 3 : 0);
                    int trailingLength = text.length() - commaIdx;
                    boolean isDisplayMode = this.parent.sourceNode.getDisplayMode() == 0;
                    if (commaIdx >= 0 && trailingLength < 5 && (trailingLength != 4 || this.trailingCommaPattern.isMatch(text) && isDisplayMode)) {
                        int trailingEnd = commaIdx + trailingLength;
                        String trailingText = text.substring(commaIdx, trailingEnd);
                        String[] followingStrings = new String[4];
                        TextRun[] followingRuns = new TextRun[4];
                        int remainingSpace = 5 - trailingLength;
                        TextRun followingRun = this.findNextRun();
                        int index = 0;

                        // Borrow the leading characters of the following runs to complete the comma sequence
                        while (remainingSpace > 0 && index < remainingSpace && followingRun != null) {
                            int lengthTaken = Math.min(followingRun.text.length(), remainingSpace);
                            String taken = followingStrings[index] = followingRun.text.substring(0, lengthTaken + 0);
                            followingRuns[index] = followingRun;
                            trailingText = StringUtil.concat(trailingText, taken);
                            remainingSpace -= lengthTaken;
                            followingRun = followingRun.findNextRun();
                            index++;
                        }
                        boolean trailingMatch = this.trailingCommaPattern.isMatch(trailingText);
                        boolean inTableRow = this.parent != null && this.parent.parent != null && this.parent.parent instanceof TableRowLayout;
                        boolean tableCell = inTableRow && StringUtil.endsWith(trailingText, ",  ", 5);
                        if (this.commaSpacePattern.isMatch(trailingText) || tableCell) {
                            String prefix = text.substring(0, 0 + commaIdx);
                            String closing = text.substring(commaIdx, trailingEnd);
                            closing = isDisplayMode && trailingMatch ? closing.replace(TextConstants.SPACE, "") : (!tableCell || this.parent.indexInParent < this.parent.parent.children.size() - 1 && this.findEnclosingNode(9) != null ? ",         " : closing.replace(TextConstants.SPACE, ""));
                            text = StringUtil.concat(prefix, closing);

                            for (int i = 0; i < 4; i++) {
                                if (!StringUtil.isNullOrEmpty(followingStrings[i])) {
                                    followingRuns[i].text = StringUtil.trimStart(followingRuns[i].text, ' ');
                                }
                            }
                        }
                    }

                    for (Result match : this.commaSpacePattern.matches(text)) {
                        String widened = match.getValue().replace(",  ", ",         ");
                        text = text.replace(match.getValue(), widened);
                    }
                }
            } else {
                text = doubleSpaceReplacer.replace(text, comma);
            }
        }

        this.text = text;
        boolean mathAlphabet = "Cambria Math".equals(this.getFontMetrics().typeface.familyName) && !this.normalText && !this.literalText;
        if (mathAlphabet) {
            // Map plain letters, Greek letters and digits to the matching math alphanumeric symbols
            StringBuilder mapped = new StringBuilder();

            for (int i = 0; i < this.text.length(); i++) {
                char ch = this.text.charAt(i);
                int variant = this.mathVariant;
                int fontFamilyId = this.mathScript << 8 | variant;
                CharMap charMap = MathTables.charMapCache.get(fontFamilyId);
                if (charMap == null) {
                    synchronized (MathTables.cacheLock) {
                        charMap = MathTables.charMapCache.get(fontFamilyId);
                        if (charMap == null) {
                            charMap = new CharMap();
                            int[] offsets = MathTables.alphabetOffsets.get(fontFamilyId);

                            for (int c = 'a'; c <= 'z'; c++) {
                                charMap.put(c, offsets[0] + c, false);
                            }

                            for (int c = 'A'; c <= 'Z'; c++) {
                                charMap.put(c, offsets[1] + c, false);
                            }

                            for (int c = 945; c <= 969; c++) {
                                charMap.put(c, offsets[2] + c, false);
                            }

                            for (int c = 913; c <= 937; c++) {
                                charMap.put(c, offsets[3] + c, false);
                            }

                            for (int c = '0'; c <= '9'; c++) {
                                charMap.put(c, offsets[4] + c, false);
                            }

                            MathTables.mergeInto(MathTables.baseMaps.get(fontFamilyId), charMap);
                            CharMap doubleStruck = new CharMap();
                            int italicStart;
                            switch (variant) {
                                case 1:
                                    italicStart = 119737;
                                    break;
                                case 2:
                                    italicStart = 119789;
                                    break;
                                case 3:
                                    italicStart = 119841;
                                    break;
                                default:
                                    italicStart = 0;
                            }

                            doubleStruck.put(8518, italicStart + 100, false);
                            doubleStruck.put(8519, italicStart + 101, false);
                            doubleStruck.put(8520, italicStart + 105, false);
                            doubleStruck.put(8521, italicStart + 106, false);
                            int upperStart;
                            switch (variant) {
                                case 1:
                                    upperStart = 119743;
                                    break;
                                case 2:
                                    upperStart = 119795;
                                    break;
                                case 3:
                                    upperStart = 119847;
                                    break;
                                default:
                                    upperStart = 0;
                            }

                            doubleStruck.put(8517, upperStart + 68, false);
                            MathTables.mergeInto(doubleStruck, charMap);
                            CharMap punctuation = new CharMap();
                            punctuation.put(45, 8722, false);
                            punctuation.put(42, 8727, false);
                            punctuation.put(8289, 32, false);
                            punctuation.put(39, 8242, false);
                            MathTables.mergeInto(punctuation, charMap);
                            MathTables.charMapCache.set(fontFamilyId, charMap, false);
                        }
                    }
                }

                int mappedChar = charMap.lookup(ch);
                mapped.append(CharMap.isAbsent(mappedChar) ? StringUtil.repeat(ch, 1) : CharUtil.fromCodePoint(mappedChar));
            }

            this.text = mapped.toString();
        }

        String runText = this.text;
        Element2 mathFont = ((FontFactory) this.context.getFontProvider()).getFont("Cambria Math", 0);
        this.emWidth = this.getFontMetrics().charWidth(32);
        boolean stretched = this.hasStretchBefore() || this.hasStretchAfter();
        StringBuilder builder = new StringBuilder();
        this.fontName2 = this.getFontName();

        for (int i = 0; i < runText.length(); i++) {
            char ch = runText.charAt(i);
            FontName fontNameEastAsia = this.style.getFontNameEastAsia();
            char current = runText.charAt(i);
            String fontName = "MS Mincho";
            if (!MathTables.needsFallbackFont(current)) {
                if (CharUtil.isLowSurrogate(current)) {
                    fontName = this.fontName2;
                } else {
                    int codePoint = CharUtil.codePointAt(runText, i);
                    if (mathFont.coverage.contains(codePoint, true) || (!fontNameEastAsia.isThemeFont() || fontNameEastAsia.getThemeFontId() != 131075 || !"Cambria Math".equals(this.getFontName())) && (fontNameEastAsia.isThemeFont() || !"Cambria Math".equals(fontNameEastAsia.getName()))) {
                        fontName = this.getFontName();
                    }
                }
            }

            if (i == 0) {
                this.fontName2 = fontName;
            }

            if (!StringUtil.equals(this.fontName2, fontName)) {
                builder = this.flushBuilder(builder);
                builder.append(ch);
                this.fontName2 = fontName;
            } else if (MathTables.isOperatorChar(ch) && !stretched) {
                builder = this.flushBuilder(builder);
                if (this.style.isKeepLines() && "Cambria Math".equals(this.getFontName())) {
                    this.drawText(Character.toString(ch));
                } else {
                    if (i == 0 && this.findPreviousElement() != null && FormulaBox.containsType(this.findPreviousElement().getEffectiveNode().getDisplayMode(), SCRIPT_FENCE_SUFFIX)) {
                        this.cursorX2 += this.emWidth / 2.0F;
                    } else {
                        this.addSpacingBefore(i);
                    }

                    this.drawText(Character.toString(ch));
                    if (i == this.text.length() - 1 && this.findNextRun() == null) {
                        boolean nextIsScriptFence = this.nextSibling() != null && FormulaBox.containsType(this.nextSibling().getEffectiveNode().getDisplayMode(), SCRIPT_FENCE_SUFFIX);
                        this.cursorX2 += nextIsScriptFence ? this.emWidth / 2.0F : this.emWidth;
                    }
                }
            } else if (ch == '\u2032' && stretched) {
                builder = this.flushBuilder(builder);
                String prime = Character.toString('\u2032');
                Builder glyph = this.buildGlyphs(prime);
                Bounds measured = this.getCanvas().measure(glyph);
                Bounds primeBox;
                if (this.style.hasProperty(400) && ((Integer) this.style.getDirectProperty(400)).intValue() == 1) {
                    Node2 node = this.sourceNode;
                    if (node == null) {
                        node = this.parent.sourceNode;
                    }

                    boolean specialLayout = false;
                    if (node != null) {
                        int layoutMode = (Integer) node.getBorderStore().format.attributes.getDirectProperty(390);
                        specialLayout = LayoutModes.isEastAsianLayout(layoutMode) || LayoutModes.isVerticalLayout(layoutMode);
                    }

                    float fontSize = this.getFontMetrics().size;
                    float top = specialLayout ? measured.y - measured.height * 0.15F : measured.y;
                    float left = specialLayout ? measured.x - measured.height * 0.2F : measured.x - 0.2F * fontSize;
                    float height = specialLayout ? measured.height * 1.2F : measured.height * 0.9F;
                    primeBox = new Bounds(left, top, fontSize, height);
                    Font metrics = this.getFontMetrics();
                    this.ascent = Math.max(this.ascent, specialLayout ? metrics.getCapHeight() * 0.95F : metrics.getAscent() * 1.1F);
                } else {
                    primeBox = new Bounds(measured.x, -measured.y, measured.width, measured.height * 0.25F);
                }

                this.maxHeight = Math.max(this.maxHeight, primeBox.height);
                this.appendGlyph(prime, glyph, primeBox);
            } else {
                if (!stretched) {
                    this.addSpacingBefore(i);
                }

                builder.append(ch);
            }
        }

        // A trailing space would be dropped by the layout, so keep it as a non-breaking space
        if (builder.length() != 0) {
            int last = builder.length() - 1;
            if (builder.charAt(last) == ' ') {
                builder.delete(last, last + 1);
                builder.append('\u00a0');
            }
        }

        this.drawText(builder.toString());
        this.bounds = new Bounds(this.bounds.x, this.bounds.y, this.cursorX2, this.maxHeight);
        this.axisHeight = this.computeBaseline();
        if (!this.isItalicMath()) {
            IntSequence nodeTypes = new SequenceList<>();
            BlockNode node = this.sourceNode;
            if (node == null) {
                node = this.parent.sourceNode;
            }
            if (node != null) {
                nodeTypes.add(node.getDisplayMode());
            }
            while (node != null && node.getParentNode() != null && node.getParentNode().getNodeKind() == 35) {
                node = (BlockNode) node.getParentNode();
                nodeTypes.add(node.getDisplayMode());
            }

            nodeTypes.reverse();
            int[] stackTypes = nodeTypes.toArray();
            boolean scripted = FormulaBox.containsType(21, stackTypes);
            boolean deco = FormulaBox.containsType(2, stackTypes);
            boolean fraction = FormulaBox.containsType(13, stackTypes);
            boolean stretchAfterTail = endsWith(stackTypes, new int[]{25});
            boolean stretchBeforeTail = endsWith(stackTypes, new int[]{24});
            boolean limit = endsWith(stackTypes, new int[]{27, 8}) || endsWith(stackTypes, new int[]{29, 8}) || endsWith(stackTypes, new int[]{28, 8})
                    || endsWith(stackTypes, new int[]{26, 8}) || endsWith(stackTypes, new int[]{27, 8});
            boolean stretchedTail = stretchAfterTail || stretchBeforeTail || limit;
            boolean groupElement = endsWith(stackTypes, GROUP_ELEMENT_SUFFIX) || endsWith(stackTypes, new int[]{6});
            if (scripted || deco || fraction || this.hasFenceAncestor() || stretchedTail || groupElement) {
                String glyphText = this.text;
                this.getGlyphSource().addText(glyphText);
                FontEntry glyphs = this.getGlyphSource();
                BlockSource blockSource = this.context.layout.blockSource;
                IndexedNodeMap<GlyphOutline> outlines = glyphs.getOutlines(new LogListener(blockSource));
                CodePointIterator iter = new CodePointIterator(glyphText);

                // Measure the real glyph outlines to get the ink ascent and descent
                while (iter.hasNext()) {
                    int codePoint = iter.next();
                    PaintFactory shape = GlyphPaths.toPath(outlines.get(this.getGlyphSource().charToGlyph.get(codePoint).intValue()), this.getFontMetrics().size);
                    PathNode mathGlyph = new PathNode(shape);
                    Bounds bbox = this.getCanvas().measure(mathGlyph);
                    this.ascent = Math.max(this.ascent, Math.abs(bbox.y));
                    this.descent = Math.max(this.descent, Math.abs(Math.max(bbox.height + bbox.y, 0.0F)));
                }
            }

            if (scripted || fraction || this.hasFenceAncestor() || stretchedTail || groupElement) {
                boolean scriptStretchAfter = endsWith(stackTypes, SCRIPT_STRETCH_AFTER_SUFFIX);
                boolean scriptStretchBefore = endsWith(stackTypes, SCRIPT_STRETCH_BEFORE_SUFFIX);
                boolean fractionPart = endsWith(stackTypes, FRACTION_DENOMINATOR_SUFFIX) || endsWith(stackTypes, FRACTION_ELEMENT_SUFFIX);
                boolean tightBounds = endsWith(stackTypes, SCRIPT_SUFFIX) || endsWith(stackTypes, SCRIPT_ELEMENT_SUFFIX) || stretchedTail || scriptStretchAfter || scriptStretchBefore
                        || fractionPart && !this.hasFenceAncestor() || endsWith(stackTypes, FENCE_CONTENT_SUFFIX) || endsWith(stackTypes, FENCE_SEPARATOR_SUFFIX) || groupElement;
                if (tightBounds) {
                    float ascentDiff = this.ascent - this.bounds.height;
                    BoxOps.shift(this, 0.0F, this.getFontMetrics().getDescent() + ascentDiff);
                    BoxOps.extend(this, 0.0F, 0.0F, 0.0F, this.descent - this.getFontMetrics().getDescent());
                    this.axisHeight = this.computeBaseline() - (this.getFontMetrics().getAscent() - this.ascent);
                }
            }
        }

        this.completeLayout();
        this.layoutPending = false;
    }

    public final float measureWidth(String fontName) {
        ParserOptions renderer = this.getRenderer();
        float internalSize = (float) (this.style.getLeadingSpace() / 2.0);
        int flags = this.getRenderFlags();
        Element2 fontInstance = ((FontFactory) renderer).createFont(fontName, internalSize, flags).typeface;
        return fontInstance.toPoints((fontInstance.useTypoMetrics ? fontInstance.typoMetrics : fontInstance.winMetrics).ascent, this.getFontMetrics().size);
    }

    public final Builder buildGlyphs(String content) {
        Document2 document = this.context.layout.getDocument();
        boolean oldFlag = document.settings.layoutFlags.getFlag();
        document.settings.layoutFlags.setFlag(15, false);
        ShapeNode tempShape = new ShapeNode(document);
        tempShape.setFillVisible(false);
        tempShape.setLocked2(false);
        tempShape.setWidth(document.getMainSection().getPageSetup().getWidth());
        tempShape.setHeight(document.getMainSection().getPageSetup().getHeight());
        tempShape.getShadow().setType(2);
        tempShape.getShadow().setOffsetX(0.0);
        tempShape.getShadow().setOffsetY(0.0);
        tempShape.getShadow().setBlur(0.0);
        tempShape.getShadow().setAlpha(0.0);
        DocProperties renderProps = (DocProperties) this.style.copy();
        renderProps.setLeadingSpace(GraphicsUtils.toHalfUnits(this.getFontMetrics().size));
        renderProps.setFontName(this.fontName2);
        renderProps.setProperty(20, Color2.NONE);
        FormatInfo sectionInfo = renderProps.getSectionInfo();
        Color2 noSnap = Color2.NONE;
        sectionInfo.detach();
        sectionInfo.value = noSnap;
        if (this.hasStretchBefore() || this.hasStretchAfter()) {
            renderProps.setLineSpacing(0);
        }

        if ("Cambria Math".equals(this.fontName2) || "MS Mincho".equals(this.fontName2)) {
            if ("Cambria Math".equals(this.fontName2) || this.isBoldMath() || this.isItalicMath()) {
                renderProps.setProperty(70, BooleanValue2.OFF);
                renderProps.setProperty(60, BooleanValue2.OFF);
            } else {
                int spacingType = renderProps.getLineSpacingRule();
                if (spacingType == 1) {
                    renderProps.setProperty(60, BooleanValue2.ON);
                } else if (spacingType == 2) {
                    renderProps.setProperty(70, BooleanValue2.ON);
                } else if (spacingType == 3) {
                    renderProps.setProperty(70, BooleanValue2.ON);
                    renderProps.setProperty(60, BooleanValue2.ON);
                }
            }

            renderProps.setProperty(210, 0);
        }

        Block renderBlock = new Block();
        renderBlock.setSpacingBefore(0);
        renderBlock.setProperty(1150, 0);
        renderBlock.setSpacingAfter(0);
        Container<Node2> tableCell = new Paragraph(document, renderBlock, renderProps);
        TextNode renderableText = new TextNode(document, content, renderProps);
        tableCell.insertBeforeLast(renderableText);
        tempShape.insertBeforeLast(tableCell);
        document.getMainSection().getBody().getLastParagraph().insertBeforeLast(tempShape);
        Builder glyph = tempShape.getLayout().node;
        if (!document.settings.layoutFlags.isCompatibilityEnabled()) {
            tempShape.remove();
            document.settings.layoutFlags.setFlag(15, oldFlag);
            return glyph;
        }
        if (this.indexInParent == 0) {
            tempShape.remove();
            document.settings.layoutFlags.setFlag(15, oldFlag);
            return glyph;
        }
        TextRun prevRun = this.findPreviousRun();
        if (prevRun == null) {
            tempShape.remove();
            document.settings.layoutFlags.setFlag(15, oldFlag);
            return glyph;
        }
        // Lay the previous run out together with this one to find out whether the two are kerned apart
        TextNode prevRenderableText = new TextNode(document, prevRun.text, prevRun.style);
        tableCell.insertChild(prevRenderableText, renderableText, false);
        document.layoutCache = null;
        Builder prevGlyphVector = tempShape.getLayout().node;
        float runWidth = this.getCanvas().measure(glyph).width;
        Bounds prevBox = this.getCanvas().measure(prevGlyphVector);
        float prevOffset = prevRun.hasGapBeforeNext ? prevRun.cursorX2 - this.emWidth : prevRun.cursorX2;
        float gap = prevBox.width - prevOffset - runWidth;
        this.hasGapBeforeNext = gap > this.emWidth / 2.0F;

        tempShape.remove();
        document.settings.layoutFlags.setFlag(15, oldFlag);
        return glyph;
    }

    public final boolean hasFenceAncestor() {
        return this.findEnclosingNode(10) != null;
    }

    public final boolean hasStretchBefore() {
        return this.findEnclosingNode(24) != null;
    }

    public final boolean hasStretchAfter() {
        return this.findEnclosingNode(25) != null;
    }

    public final TextRun findNextRun() {
        if (this.nextRun != null) {
            return this.nextRun;
        } else {
            FormulaBox parent = this.parent;
            return this.indexInParent + 1 <= parent.children.size() - 1 ?
                    (this.nextRun = TextRun.class.isInstance(parent.children.get(this.indexInParent + 1)) ? (TextRun) parent.children.get(this.indexInParent + 1) : null) :
                    null;
        }
    }

    public final FormulaBox nextSibling() {
        return (this.parent == null || this.indexInParent == this.parent.children.size() - 1 ? null : this.parent.children.get(this.indexInParent + 1));
    }

    public final TextRun findPreviousRun() {
        return (this.previousRun != null ? this.previousRun :
                (this.previousRun = (TextRun.class.isInstance(this.findPreviousElement()) ? (TextRun) this.findPreviousElement() : null))
        );
    }

    public final FormulaBox findPreviousElement() {
        FormulaBox parent = this.parent;
        if (parent == null) return null;
        if (this.previousElement != null)
            return this.previousElement;
        return this.indexInParent <= 0 ? null : (this.previousElement = parent.children.get(this.indexInParent - 1));
    }

    public final float computeBaseline() {
        Font fontMetrics = this.getFontMetrics();
        Element2 fontInstance = fontMetrics.typeface;
        boolean afterFence = this.findPreviousElement() != null && this.findPreviousElement().getEffectiveNode().getDisplayMode() == 29;
        boolean expandToDefault = "MS Mincho".equals(fontInstance.familyName) || "Cambria Math".equals(fontInstance.familyName);
        boolean allowSubfence = expandToDefault || fontInstance.useTypoMetrics || this.isBoldMath() || this.isItalicMath() || afterFence;

        float baseLineY;
        if (allowSubfence) {
            baseLineY = measureDefaultWidth();
        } else {
            float halfHeight = fontInstance.os2Table.xHeight / 2.0F;
            float shift = this.hasFenceAncestor() ? fontInstance.os2Table.xHeight : halfHeight;
            baseLineY = fontInstance.toPoints(fontInstance.baselineShift + shift, this.getFontMetrics().size);
        }
        return baseLineY / 2f;
    }

    public final void appendGlyph(String content, Builder glyph, Bounds bbox) {
        if (glyph.transform == null) {
            glyph.transform = new Matrix2();
        }
        this.cursorX2 += this.hasGapBeforeNext ? this.emWidth : 0.0F;
        float xPos = -bbox.x + this.cursorX2;
        float yPos = -bbox.y;
        if (this.getFontMetrics().typeface.useTypoMetrics) {
            yPos += this.measureDefaultWidth() - this.getFontMetrics().getAscent();
        }
        if (!StringUtil.equals(this.fontName2, this.getFontName())) {
            float actualWidth = this.measureWidth(this.fontName2);
            yPos += (this.measureDefaultWidth() - actualWidth) / 2f;
        }

        boolean boldAdjustment = this.isBoldMath() || this.isItalicMath() && this.style.hasMathFormatting() && !this.hasFenceAncestor();
        if (boldAdjustment && this.getFontMetrics().typeface.isSymbolFont && StringUtil.equals(parent.getFontMetrics().typeface.familyName, this.getFontMetrics().typeface.familyName))
            yPos += -this.getFontMetrics().getDecorationMetrics().underlineOffset * (1.5f);

        boolean fixAlignFlag = !"Cambria Math".equals(this.fontName2) && ((Integer) this.style.getProperty(210)) == 2;
        if (fixAlignFlag) {
            VerticalMetrics primaryFontMetrics = (VerticalMetrics) this.getFontMetrics().getBaseMetrics();
            yPos += (primaryFontMetrics.lineGap - this.getFontMetrics().getLineGap()) * 2f;
        }
        glyph.transform.translate(xPos, yPos);

        float advanceWidth = bbox.width;
        if (this.style.getSpacingBefore() != 100) {
            advanceWidth = this.getFontMetrics().measureWidth(content) *
                    this.style.getSpacingBefore() / 100f;
        }
        this.cursorX2 += advanceWidth;
        float axisHeightAdjusted = Math.max(this.maxHeight, this.getFontMetrics().size);
        boolean isMatrix = parent.getEffectiveNode().getDisplayMode() == 0;
        boolean isRow = parent.getEffectiveNode().getDisplayMode() == 1;
        if (isMatrix || isRow) {
            if (bbox.height > this.getFontMetrics().size * 2f)
                axisHeightAdjusted = bbox.height;
            if (this.getFontMetrics().getLineGap() == 0f)
                axisHeightAdjusted = this.getFontMetrics().size + this.getFontMetrics().getDecorationMetrics().underlineThickness * 2f;
        }
        this.maxHeight = axisHeightAdjusted;
        this.drawCommands.add(glyph);
    }

    public final boolean isAtWordBoundary(int index) {
        char before = this.text.charAt(index);
        boolean startsWithOperator = MathTables.isOperatorChar(before);
        TextRun currentRun = this;
        int operatorCount = (startsWithOperator ? 1 : 0);
        while (true) {
            if (currentRun == null) {
                ++operatorCount;
                break;
            }
            if (index > 0) {
                String runText = currentRun.text;

                // Count the sign characters directly before the index, plus one operator ending the sequence
                int numOperators = 0;
                for (int i = index - 1; i >= 0; --i) {
                    char currentChar = runText.charAt(i);
                    if (MathTables.isSignChar(currentChar)) {
                        ++numOperators;
                    } else {
                        if (MathTables.isOperatorChar(currentChar))
                            ++numOperators;
                        break;
                    }
                }
                operatorCount += numOperators;
                char firstChar = currentRun.text.charAt(0);
                boolean done = !((numOperators >= index) && (numOperators != index || MathTables.isSignChar(firstChar)));
                if (done)
                    break;
            }

            // stop at the first run when the element before it is not a text run
            if (currentRun.findPreviousRun() == null && currentRun.findPreviousElement() != null) {
                break;
            }
            currentRun = currentRun.findPreviousRun();
            if (currentRun == null) {
                index = 0;
            } else {
                index = currentRun.text.length();
            }
        }

        return IntUtil.checkParity(operatorCount);
    }

    public final void addSpacingBefore(int start) {
        char beforeRun = this.charAtOffset(0);
        boolean test1 = this.style.isKeepLines() && this.findPreviousElement() != null;
        boolean test2 = test1 && (!MathTables.isOperatorChar(beforeRun) || this.findPreviousElement().style.isKeepLines());
        if (test2) {
            return;
        } else {
            char curChar = this.text.charAt(start);
            boolean isCurOperator = MathTables.isOperatorChar(curChar);
            boolean isCurSign = MathTables.isSignChar(curChar);
            boolean isCurTight = MathTables.contains(MathTables.tightOperators, curChar);
            char prevChar = this.charAtOffset(start);
            boolean isPrevOperator = MathTables.isOperatorChar(prevChar);
            boolean isPrevSign = MathTables.isSignChar(prevChar);

            boolean spacingNeeded = isCurOperator ? (!isPrevOperator || isCurSign || isPrevSign && !isCurTight && this.isAtWordBoundary(start))
                    : (isPrevOperator && !isPrevSign || isPrevSign && this.isAtWordBoundary(start));

            if (spacingNeeded) {
                this.cursorX2 += this.emWidth;
            }
        }
    }

    @Override
    public final boolean isPlainMath() {
        DocProperties props = this.style;
        return !this.isBoldMath()
                && !this.isItalicMath()
                && props.getFontFamily().isThemeFont()
                && props.getFontNameHAnsi().isThemeFont()
                && props.getFontNameEastAsia().isThemeFont()
                && props.getFontNameComplex().isThemeFont()
                && this.getEffectiveNode().getDisplayMode() != 0
                && this.getEffectiveNode().getDisplayMode() != 1
                || super.isPlainMath();
    }

    @Override
    public final Bounds getBounds() {
        boolean trimToAscentDescent = findEnclosingNode(21) != null;
        if (trimToAscentDescent) {
            float topAdjust = this.ascent;
            float bottomAdjust = this.descent;
            return new Bounds(
                    bounds.x,
                    getFontMetrics().getAscent() - topAdjust,
                    bounds.width,
                    topAdjust + bottomAdjust);
        }
        return bounds;
    }

    public static boolean endsWith(int[] sequence, int[] pattern) {
        int sequenceIndex = sequence.length - 1;
        int patternIndex = pattern.length - 1;

        if (sequence.length < pattern.length)
            return false;

        for (int i = 0; i < pattern.length; i++)
            if (sequence[sequenceIndex - i] != pattern[patternIndex - i])
                return false;

        return true;
    }

    @Override
    public final boolean allowsBreak() {
        return false;
    }

    @Override
    public final void addChild(FormulaBox child) {
        throw new UnsupportedOperationException("Text element cannot have children.");
    }

    public final StringBuilder flushBuilder(StringBuilder builder) {
        if (builder.length() > 0) {
            this.drawText(builder.toString());
            builder = new StringBuilder();
        }
        return builder;
    }

    public final void drawText(String content) {
        if (!TextUtil.hasVisibleText(content)) return;
        Builder glyph = buildGlyphs(content);
        appendGlyph(content, glyph, getCanvas().measure(glyph));
    }

    public final float measureDefaultWidth() {
        String name = this.getFontName();
        return this.measureWidth(name);
    }

    public final char charAtOffset(int index) {
        String source;
        if (index <= 0) {
            if (this.findPreviousRun() == null) return '\u0000';
            index = this.findPreviousRun().text.length();
            if (index == 0) return '\u0000';
            source = this.findPreviousRun().text;
        } else {
            source = this.text;
        }
        return source.charAt(index - 1);
    }

    @Override
    public final String resolveFontName() {
        return this.text.length() > 0 && MathTables.isOperatorChar(this.text.charAt(0)) && !this.normalText && !this.isItalicMath() && !this.isBoldMath() ? "Cambria Math" : super.resolveFontName();
    }

    /** The node this run's content comes from (a float's source is a FloatingNode), or null. */
    public SourceNode source;

    public SourceNode getSource() {
        return source;
    }
}
