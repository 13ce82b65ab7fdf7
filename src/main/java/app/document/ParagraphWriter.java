/*
 * Writes one paragraph block as HTML: writeBlock builds its style, opens the element and writes
 * the style, and endBlock closes it later. List paragraphs get list formatting, plus -aw-list-*
 * properties for level, format, styles and values when extra properties are exported. A paragraph
 * with a negative left indent and any visible border or background gets an extra wrapping div that
 * takes over its border and padding properties. Framed paragraphs get -aw-element-* positioning
 * properties. currentBox records the wrapping div, so endBlock knows to close two elements instead
 * of one.
 */
package app.document;

import app.render.IdMapping;
import app.render.IndexedNodeMap;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.StringUtil;
import app.render.StringUtils;

public final class ParagraphWriter
{
    /**
     * Background and the four border styles, each with the value that counts as invisible; any
     * difference from these triggers the wrapping div.
     */
    public static StyleProperty[] borderStyles = new StyleProperty[] { new NamedStream("background-color", CssKeyword.TRANSPARENT, (byte) 0), new NamedStream("border-top-style", CssKeyword.NONE, (byte) 0), new NamedStream("border-right-style", CssKeyword.NONE, (byte) 0), new NamedStream("border-bottom-style", CssKeyword.NONE, (byte) 0), new NamedStream("border-left-style", CssKeyword.NONE, (byte) 0) };
    /**
     * Background, border and padding properties with their neutral values. Any that differ in the
     * computed style move to the div and are reset to neutral on the paragraph.
     */
    public static StyleProperty[] borderProperties = new StyleProperty[] { new NamedStream("background-color", CssKeyword.TRANSPARENT, (byte) 0), new NamedStream("border-top-color", CssKeyword.TRANSPARENT, (byte) 0), new NamedStream("border-top-style", CssKeyword.NONE, (byte) 0), new NamedStream("border-top-width", CssKeyword.MEDIUM, (byte) 0), new NamedStream("border-right-color", CssKeyword.TRANSPARENT, (byte) 0), new NamedStream("border-right-style", CssKeyword.NONE, (byte) 0), new NamedStream("border-right-width", CssKeyword.MEDIUM, (byte) 0), new NamedStream("border-bottom-color", CssKeyword.TRANSPARENT, (byte) 0), new NamedStream("border-bottom-style", CssKeyword.NONE, (byte) 0), new NamedStream("border-bottom-width", CssKeyword.MEDIUM, (byte) 0), new NamedStream("border-left-color", CssKeyword.TRANSPARENT, (byte) 0), new NamedStream("border-left-style", CssKeyword.NONE, (byte) 0), new NamedStream("border-left-width", CssKeyword.MEDIUM, (byte) 0), new NamedStream("padding-top", new Length(0.0, 4), (byte) 0), new NamedStream("padding-right", new Length(0.0, 4), (byte) 0), new NamedStream("padding-bottom", new Length(0.0, 4), (byte) 0), new NamedStream("padding-left", new Length(0.0, 4), (byte) 0) };
    /**
     * Extended border properties that move to the wrapping div whenever the computed style has
     * them.
     */
    public static String[] legacyBorderNames = new String[] { "-aw-border-top-style", "-aw-border-top-width", "-aw-border-right-style", "-aw-border-right-width", "-aw-border-bottom-style", "-aw-border-bottom-width", "-aw-border-left-style", "-aw-border-left-width" };
    public DocumentContext2 context;
    public HtmlSaveOptions options;
    /**
     * May be null; nav points are added only when it is set.
     */
    public NavPointBuilder contentHandler;
    /**
     * Set to the wrapping div while one is open. endBlock uses it to decide whether to close a
     * second element, then clears it.
     */
    public LayoutBox2 currentBox;
    public StyleApplier2 styleApplier;
    public FontResolver listRenderer;
    public NumberingHelper numberingHelper;
    
    public final void writeBlock(final Paragraph propertyCell, final Block block, final int depth, final boolean force) {
        Style2 style = ((DocumentWriter2)this.context).styleWriter.createStyle(propertyCell, block, depth);
        final ListContext ctx = ListContext.of(propertyCell);
        // List formatting is applied only to paragraphs in a list; the -aw-list properties also
        // need exportExtraProperties.
        if (ctx.isList()) {
            final int level = LengthUtil.getDirection(propertyCell);
            final ListFormat form = ListFormat.create(propertyCell, 1);
            form.apply(style, level, propertyCell.getFrame().getLayoutContext());
            if (this.options.exportExtraProperties) {
                final NamedStream imp = new NamedStream("-aw-import", CssKeyword.IMPORT_VALUE, (byte) 0);
                style.properties.add(imp);
                final Style listStyle = ctx.getLevel();
                final NumberValue levNum = new NumberValue((double)listStyle.getLevelNumber());
                final NamedStream nums = new NamedStream("-aw-list-level-number", levNum, (byte) 0);
                style.properties.add(nums);
                final String format = listStyle.getNumberFormat();
                final StringBuilder sb = new StringBuilder(format);
                // Replaces each level placeholder character 0 through 8 in the format with its
                // TextUtil.toEscapedPercent form before quoting it.
                for (int i = 0; i < 9; ++i) {
                    MathUtil.replace(sb, StringUtils.repeat((char)i, 1), TextUtil.toEscapedPercent(i));
                }
                final QuotedText quotedFormat = new QuotedText(sb.toString());
                final NamedStream formProp = new NamedStream("-aw-list-number-format", quotedFormat, (byte) 0);
                style.properties.add(formProp);
                // Collects one number style per level character used in the format, keeping the
                // first one found for each level.
                final IdMapping stylesMap = new IdMapping();
                final StyleRun listRuns = ctx.getStyleRun();
                final Style listStyle2 = ctx.getLevel();
                final String listFormat = listStyle2.getNumberFormat();
                for (int j = 0; j < listFormat.length(); ++j) {
                    final char ch = listFormat.charAt(j);
                    if (Style.IsValidKind(ch) && !stylesMap.containsKey(ch)) {
                        stylesMap.put(ch, listRuns.getLevels().get(ch).getNumberStyle(), true);
                    }
                }
                // Makes sure the paragraph's own level has an entry even when its placeholder does
                // not appear in the format.
                final int defaultKind = listStyle2.getLevelNumber();
                if (!stylesMap.containsKey(defaultKind)) {
                    stylesMap.put(defaultKind, listStyle2.getNumberStyle(), true);
                }
                final StringBuilder allStyles = new StringBuilder();
                // Names are joined in level order 0 to 8 with single spaces, so levels 0 and 2
                // give two space-separated names.
                for (int k = 0; k < 9; ++k) {
                    if (stylesMap.containsKey(k)) {
                        if (allStyles.length() > 0) {
                            allStyles.append(' ');
                        }
                        allStyles.append(DocumentConstants.numberingFormats.getName(stylesMap.get(k)));
                    }
                }
                final String allStyles2 = allStyles.toString();
                if (StringUtil.hasText(allStyles2)) {
                    final QuotedText styles = new QuotedText(allStyles2);
                    final NamedStream stylesProp = new NamedStream("-aw-list-number-styles", styles, (byte) 0);
                    style.properties.add(stylesProp);
                }
                final IndexedNodeMap<String> ivmap = new IndexedNodeMap<String>(0);
                final StyleRun listRuns2 = ctx.getStyleRun();
                final String levelFormat = ctx.getLevel().getNumberFormat();
                // l counts numeric placeholders in format order and indexes the paragraph's list
                // values, using alternateValues when the context is alternate. A repeated level
                // still advances l but keeps its first value.
                int l = 0;
                for (int m = 0; m < levelFormat.length(); ++m) {
                    final char ch2 = levelFormat.charAt(m);
                    if (Style.IsValidKind(ch2) && ImageDecoder.isNumeric(listRuns2.getLevels().get(ch2).getNumberStyle())) {
                        if (!ivmap.containsKey(ch2)) {
                            ivmap.put(ch2, (ctx.isAlternate() ? ctx.paragraph.getListValues().alternateValues : ctx.paragraph.getListValues().values)[l], true);
                        }
                        ++l;
                    }
                }
                final StringBuilder allValues = new StringBuilder();
                for (int n = 0; n < 9; ++n) {
                    if (ivmap.containsKey(n)) {
                        if (allValues.length() > 0) {
                            allValues.append(' ');
                        }
                        final String v = ivmap.get(n);
                        if (v != null) {
                            allValues.append(v);
                        }
                    }
                }
                final String vd = allValues.toString();
                // The values property is written only when the joined text is non-empty.
                if (StringUtil.hasText(vd)) {
                    final QuotedText quotedValues = new QuotedText(vd);
                    final NamedStream valProp = new NamedStream("-aw-list-number-values", quotedValues, (byte) 0);
                    style.properties.add(valProp);
                }
                // Runs only on this export path, after all the -aw-list properties have been
                // added.
                StyleApplier.applyBlockProperties(style, propertyCell, this.listRenderer, this.numberingHelper, form, true, this.options.exportExtraProperties);
            }
        }
        // A negative indent combined with visible borders or background needs a wrapping div.
        boolean multipleBorders = false;
        // The negated test is also true when the indent is NaN, not only when it is negative.
        if (!(propertyCell.getFrame().getLeftIndent() >= 0.0)) {
            for (final StyleProperty current : ParagraphWriter.borderStyles) {
                // Stops at the first property whose value differs from its invisible value.
                if (!style.getPropertyValue(current.getName()).equalsValue(current.target)) {
                    multipleBorders = true;
                    break;
                }
            }
        }
        if (multipleBorders) {
            ((DocumentWriter2)this.context).htmlWriter.openElement("div", 0);
            final LayoutBox2 divSave = ((DocumentWriter2)this.context).htmlWriter.current;
            divSave.kind = 4;
            // Remembers the div so that endBlock closes it after the paragraph element.
            this.currentBox = divSave;
            propertyCell.getFrame().getLeftIndent();
            final Style2 cellStyle = new Style2();
            MarginProperty edges;
            // At depth 0 the div takes the paragraph's margins, with the left indent added to the
            // logical start. For example, start 10 with indent -20 gives -10. At other depths the
            // div gets zero margins.
            if (depth == 0) {
                final MarginProperty mp = new MarginProperty(style).toLogical(LengthUtil.getDirection(propertyCell), propertyCell.getFrame().getLayoutContext());
                mp.setStart(mp.start + propertyCell.getFrame().getLeftIndent());
                edges = mp.toPhysical(LengthUtil.getDirection(propertyCell), propertyCell.getFrame().getLayoutContext());
            }
            else {
                edges = new MarginProperty(0.0, 0.0, 0.0, 0.0);
            }
            edges.applyTo(cellStyle);
            // The paragraph gets the negated indent (20 for an indent of -20) in the last
            // MarginProperty slot, mapped to physical sides by the paragraph's direction.
            final double negativeIndent = -propertyCell.getFrame().getLeftIndent();
            new MarginProperty(0.0, 0.0, 0.0, negativeIndent).toPhysical(LengthUtil.getDirection(propertyCell), propertyCell.getFrame().getLayoutContext()).applyTo(style);
            // The comparisons below read the computed style taken after that margin was applied.
            final ComputedStyle computed = style.toComputed();
            for (int o = 0; o < ParagraphWriter.borderProperties.length; ++o) {
                final StyleProperty color2 = computed.find(ParagraphWriter.borderProperties[o].getName());
                // Each non-neutral property is copied to the div and reset to its neutral value on
                // the paragraph, so it appears on the div instead.
                if (!color2.target.equalsValue(ParagraphWriter.borderProperties[o].target)) {
                    cellStyle.properties.add(color2);
                    style.properties.add(ParagraphWriter.borderProperties[o]);
                }
            }
            for (int o = 0; o < ParagraphWriter.legacyBorderNames.length; ++o) {
                final StyleProperty legacy = computed.find(ParagraphWriter.legacyBorderNames[o]);
                // Legacy names missing from the computed style are skipped.
                if (legacy != null) {
                    cellStyle.properties.add(legacy);
                    style.properties.remove(ParagraphWriter.legacyBorderNames[o]);
                }
            }
            ((DocumentWriter2)this.context).styleWriter.writeStyle(cellStyle);
        }
        // The div's style was written before this element opens, so the paragraph element nests
        // inside the div.
        final String tag = DocumentWriter2.getTagName(block.getKind());
        ((DocumentWriter2)this.context).htmlWriter.openElement(tag, 2);
        final LayoutBox2 save = ((DocumentWriter2)this.context).htmlWriter.current;
        if (this.contentHandler != null) {
            this.contentHandler.addNavPoint(propertyCell, block);
        }
        final StyleApplier2 styleApplier = this.styleApplier;
        // A null styleApplier makes throw null raise a NullPointerException.
        if (styleApplier == null) {
            throw null;
        }
        styleApplier.apply(propertyCell, block.getNode());
        ((DocumentWriter2)this.context).styleWriter.registerCell(propertyCell);
        // When force is false the block is still written but hidden with display: none.
        if (!force) {
            style.setProperty("display", "none");
        }
        // frameInfo is created on first use and stored on the paragraph for later calls.
        if (propertyCell.frameInfo == null) {
            propertyCell.frameInfo = new FrameInfo(propertyCell);
        }
        // Frame properties are written only for framed paragraphs, and only when extra properties
        // are exported.
        if (FrameInfo.isFramed(propertyCell.frameInfo.flags) && this.options.exportExtraProperties) {
            final FrameFormat frame = propertyCell.getFrame();
            String val = "none";
            // Maps inherited attribute 1340 to a wrap keyword; any value not listed, such as 3,
            // leaves "none".
            switch ((Integer)frame.attributes.getInheritedValue(1340)) {
                case 0: {
                    val = "auto";
                    break;
                }
                case 1: {
                    val = "no-wrap-beside";
                    break;
                }
                case 2: {
                    val = "around";
                    break;
                }
                case 4:
                case 5: {
                    val = "no-wrap-beside";
                    break;
                }
            }
            style.setProperty("-aw-element-wrap", val);
            // The vertical anchor is written only for anchor 1 (page) and anchor 2 (paragraph).
            if (frame.getVerticalAnchor() == 1 || frame.getVerticalAnchor() == 2) {
                val = "";
                switch (frame.getVerticalAnchor()) {
                    case 1: {
                        val = "page";
                        break;
                    }
                    case 2: {
                        val = "paragraph";
                        break;
                    }
                }
                style.setProperty("-aw-element-anchor-vertical", val);
            }
            // Attribute 1320 maps 0 to margin, 1 to page, and any other value to column.
            switch ((Integer)frame.attributes.getInheritedValue(1320)) {
                case 0: {
                    val = "margin";
                    break;
                }
                case 1: {
                    val = "page";
                    break;
                }
                default: {
                    val = "column";
                    break;
                }
            }
            style.setProperty("-aw-element-anchor-horizontal", val);
            // An explicit top position wins. Otherwise a vertical alignment other than -1 and 0 is
            // written as a keyword, and an unlisted alignment writes an empty value.
            if (!MathUtils.isUnset(frame.getTop())) {
                style.setLength("-aw-element-top", frame.getTop(), 4);
            }
            else if (frame.getVerticalAlignment() != -1 && frame.getVerticalAlignment() != 0) {
                switch (frame.getVerticalAlignment()) {
                    case 1: {
                        val = "top";
                        break;
                    }
                    case 2: {
                        val = "center";
                        break;
                    }
                    case 3: {
                        val = "bottom";
                        break;
                    }
                    case 4: {
                        val = "inside";
                        break;
                    }
                    case 5: {
                        val = "outside";
                        break;
                    }
                    default: {
                        val = "";
                        break;
                    }
                }
                style.setProperty("-aw-element-top", val);
            }
            // Follows the same rule for the left position, skipping horizontal alignments 0 and 1.
            if (!MathUtils.isUnset(frame.getLeft())) {
                style.setLength("-aw-element-left", frame.getLeft(), 4);
            }
            else if (frame.getHorizontalAlignment() != 1 && frame.getHorizontalAlignment() != 0) {
                switch (frame.getHorizontalAlignment()) {
                    case 2: {
                        val = "center";
                        break;
                    }
                    case 3: {
                        val = "right";
                        break;
                    }
                    case 4: {
                        val = "inside";
                        break;
                    }
                    case 5: {
                        val = "outside";
                        break;
                    }
                    default: {
                        val = "";
                        break;
                    }
                }
                style.setProperty("-aw-element-left", val);
            }
            if (!MathUtils.isUnset(frame.getWidth())) {
                style.setLength("-aw-frame-width", frame.getWidth(), 4);
            }
            if (!MathUtils.isUnset(frame.getHeight())) {
                style.setLength("-aw-frame-height", frame.getHeight(), 4);
            }
            if (!MathUtils.isUnset(frame.getHorizontalSpace())) {
                style.setLength("-aw-element-frame-hspace", frame.getHorizontalSpace(), 4);
            }
            if (!MathUtils.isUnset(frame.getVerticalSpace())) {
                style.setLength("-aw-element-frame-vspace", frame.getVerticalSpace(), 4);
            }
            // Height rule 0 writes at-least; any other value writes exactly.
            style.setProperty("-aw-height-rule", (frame.getHeightRule() == 0) ? "at-least" : "exactly");
            if ((Boolean)frame.attributes.getInheritedValue(1520)) {
                style.setProperty("-aw-element-anchor-lock", "locked");
            }
        }
        ((DocumentWriter2)this.context).styleWriter.writeStyle(style);
    }
    
    /**
     * Must follow each writeBlock. It closes the paragraph element, then, if a wrapping div was
     * opened, checks that the current element is a div and closes it too.
     */
    public final void endBlock() {
        ((DocumentWriter2)this.context).htmlWriter.closeElement();
        if (this.currentBox != null) {
            StringUtils.checkEquals(((DocumentWriter2)this.context).htmlWriter.current.tagName, "div");
            ((DocumentWriter2)this.context).htmlWriter.closeElement();
            this.currentBox = null;
        }
    }
    
    /**
     * The FontResolver is built here from the document and options; the other collaborators are
     * stored as given.
     */
    public ParagraphWriter(final Document2 document, final DocumentContext2 context, final HtmlSaveOptions options, final NavPointBuilder contentHandler, final StyleApplier2 styleApplier, final NumberingHelper numberingHelper) {
        this.context = context;
        this.options = options;
        this.contentHandler = contentHandler;
        this.styleApplier = styleApplier;
        this.listRenderer = new FontResolver(document, options);
        this.numberingHelper = numberingHelper;
    }
}
