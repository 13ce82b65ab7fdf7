/*
 * Translates the style state held by an HtmlRenderContext (current computed style, border-spec
 * stack, margin stack, style chain, direction and flow stacks) into shape and block formatting
 * objects. The two constructors pick a nested or a top-level setup: each builds a matching spacing
 * writer, border writer and converter and sets the nested flag that renderBlock checks.
 * renderBlock opens an implicit span when needed, runs applyStyles either on the given formatting
 * or on a fresh one whose differing values are copied back, and then ends the block in the
 * context. writeBlock does the same style transfer for block formats, and most of the other
 * methods are small queries on the context's top entries.
 */
package app.document;

import app.render.BoxInfo;
import app.render.Color2;
import app.render.IntStack;
import app.render.MathUtil;

/**
 * Render block
 */
public final class BlockRenderer {

    public Document2 document;
    public HtmlRenderContext context;
    /**
     * Converter chosen by the constructor; applyStyles and writeBlock ask it for the paragraph
     * format (resolveStyle(2)) and the block format (resolveStyle(1)).
     */
    public BaseConverter childVisitor;
    public BlockStyleApplier spacingWriter;
    public ShapeStyleWriter borderWriter;
    /**
     * Set only by the constructors: true for the nested setup, false for the top-level one.
     * renderBlock uses it to decide whether formatting is built in a scratch object first.
     */
    public boolean nested;

    /**
     * Nested setup: the nested writers and converter all share this document and context.
     */
    public BlockRenderer(Document2 document, HtmlRenderContext context) {
        this.document = document;
        this.context = context;
        spacingWriter  = new NestedBlockStyleApplier();
        borderWriter = new NestedShapeStyleWriter(document.getCompatibilityOptions());
        childVisitor = new NestedConverter(document, context, spacingWriter, borderWriter);
        nested = true;
    }

    /**
     * Top-level setup: the border writer gets true when bit 1 of paragraphFlags is clear,
     * isRevision goes to the spacing applier, and flags and compatFlags are passed on to the
     * converter.
     */
    public BlockRenderer(Document2 document, int flags, int compatFlags, int paragraphFlags, HtmlRenderContext context, boolean isRevision) {
        this.document = document;
        this.context = context;
        borderWriter = new TopLevelShapeStyleWriter((paragraphFlags & 1) == 0, document.getCompatibilityOptions());
        spacingWriter  = new TopLevelBlockStyleApplier(isRevision);
        childVisitor = new TopLevelConverter(this.context, document, flags, compatFlags, borderWriter, spacingWriter);
        nested = false;
    }

    public final ComputedStyle getStyle() {
        return context.currentStyle();
    }

    public final boolean isEmpty() {
        return context.isEmpty();
    }

    public final StyleFlags getElementStyle() {
        return this.context.currentElement();
    }

    public final boolean hasFlag(int mask, boolean root) {
        return context.hasFlag( mask, root);
    }


    public final void applyStyles(ShapeFormatting shapeFormatting) {
        int bw;
        int bt;
        Color2 color2 = null;
        // The paragraph format is replaced only when the converter resolves one and it differs
        // from the current one, so an equal format is not written again.
        ComputedStyle2 computedStyle2 = this.childVisitor.resolveStyle(2);
        if (computedStyle2 != null && !MathUtil.isEqual(shapeFormatting.getParagraphFormat(), computedStyle2)) {
            shapeFormatting.setParagraphFormat(computedStyle2);
        }
        ShapeStyleWriter.applyStyle(shapeFormatting, this.context.currentStyle());
        // The top border spec is written only while it is not yet marked applied.
        BorderSpec borderSpec = this.context.borderSpecs.peek();
        if (!borderSpec.applied) {
            borderSpec.apply(shapeFormatting.getBorders());
        }
        ShapeStyleWriter.applySpacing(shapeFormatting, this.context.margins.values.peek());
        StyleChainNode chainNode = this.context.getStyleChain();
        // A background counts as new only when this chain node has a property and the parent
        // either has none or holds a different value; a background inherited unchanged from the
        // parent is not written again.
        boolean hasNewBackground = chainNode.property != null
                && !(chainNode.parentProperty != null && chainNode.parentProperty.value.sameAs(chainNode.property.value));
        StyleProperty styleProperty = hasNewBackground ? chainNode.property : null;
        if (styleProperty != null) {
            styleProperty.target.resolve();
            CssKeyword keyword = styleProperty.target.getKeyword();
            // Only keywords of type 2 carry a CssColor; any other keyword leaves the shading
            // untouched.
            if (keyword.type == 2) {
                color2 = ((CssColor) keyword).color;
                bt = 1;
            } else {
                bt = 0;
            }
        } else {
            bt = 0;
        }
        // beforeChange is called before each of the two shading writes; the pattern is set to 0
        // and the colour becomes the back colour.
        Shading shading = shapeFormatting.getShading();
        if (bt != 0) {
            shading.beforeChange();
            shading.pattern = 0;
            shading.beforeChange();
            shading.backColor = color2;
        }
        // Each of the three flow stacks supplies its top value, or 1024 when it is empty, and the
        // values go to property keys 380, 340 and 390. An empty primary stack writes 1024 to key
        // 380.
        IntStack stack = this.context.flow.primaryValues;
        if (stack.size == 0) {
            bw = 1024;
        } else {
            bw = stack.peek();
        }
        shapeFormatting.properties.set(380, bw);
        IntStack stack2 = this.context.flow.secondaryValues;
        if (stack2.size == 0) {
            bw = 1024;
        } else {
            bw = stack2.peek();
        }
        shapeFormatting.properties.set(340, bw);
        IntStack stack3 = this.context.flow.tertiaryValues;
        if (stack3.size == 0) {
            bw = 1024;
        } else {
            bw = stack3.peek();
        }
        shapeFormatting.properties.set(390, bw);
        // The border writer runs last, after all the other properties have been set on the
        // formatting.
        this.borderWriter.write(shapeFormatting, this.context);
    }

    /**
     * Render block start: opens an implicit span where needed and applies the container styles
     */
    public final void renderBlock(ShapeFormatting shapeFormatting, ComputedStyle2 computedStyle2) {
        // A hidden context returns before endBlock, so no block is ended for it.
        if (this.context.isHidden()) {
            return;
        }
        HtmlRenderContext context = this.context;
        // An implicit span is pushed only when none is open yet, the top element is not inline and
        // the context is not in an inline scope; its style and level are then reset.
        if (!context.implicitSpanOpened && !context.peekEntry(0).element.isInline() && !context.isInInlineScope()) {
            context.pushElement(new HtmlElement("span", true), false);
            context.implicitSpanOpened = true;
            context.implicitSpanStyle = null;
            context.implicitSpanLevel = 0;
        }
        // Nested mode builds the styles in a scratch DocProperties and copies back only what
        // differs. The style reference is copied unless the current format's kind is 65.
        if (this.nested) {
            DocProperties docProperties = new DocProperties();
            ShapeFormatting nestedFormatting = new ShapeFormatting(docProperties, this.document);
            ComputedStyle2 currentFormat = shapeFormatting.getParagraphFormat();
            if (currentFormat.kind != 65) {
                nestedFormatting.setStyle(currentFormat.styleRef);
            }
            applyStyles(nestedFormatting);
            // inheritedProperties, filled through the nested paragraph format, is the baseline for
            // the comparison below.
            DocProperties inheritedProperties = computedStyle2.getProperties(1);
            nestedFormatting.getParagraphFormat().fillProperties(inheritedProperties, 0);
            // copy only the values that differ from the inherited ones
            for (int i = 0; i < docProperties.getCount(); i++) {
                int key = docProperties.getKeyAt(i);
                Object inheritedValue = inheritedProperties.getProperty(key);
                Object value = docProperties.getProperty(key);
                // Key 50 is always copied. Any other key is copied when the baseline lacks it or
                // holds a different value, so a key that is equal in both is skipped.
                if (key == 50 || inheritedValue == null || !value.equals(inheritedValue)) {
                    shapeFormatting.properties.set(key, value);
                }
            }
        } else {
            applyStyles(shapeFormatting);
        }
        // Both branches reach endBlock; only the hidden case above skips it.
        this.context.endBlock();
    }

    /**
     * Write block properties
     */
    public final void writeBlock(BlockFormat blockFormat) {
        Color2 color2 = null;
        // Same rule as in applyStyles: the format is set only when one is resolved and it differs.
        ComputedStyle2 computedStyle2 = this.childVisitor.resolveStyle(1);
        if (computedStyle2 != null) {
            if (!MathUtil.isEqual(blockFormat.getFormat(), computedStyle2)) {
                blockFormat.setFormat(computedStyle2);
            }
        }
        // Direction 0 leaves the format as it is; 2 sets the flag to true, and any other non-zero
        // value sets it to false.
        if (context.getDirection().value != 0) {
            blockFormat.setDirection(context.getDirection().value == 2);
        }
        ComputedStyle style = context.currentStyle();
        XmlUtil.applyCellMargins(style, blockFormat);
        XmlUtil.writeTextAlign ( style, blockFormat.getRunFormat(), blockFormat );
        BlockStyleApplier.applyBlockProperties(blockFormat, style);

        boolean bt = false;
        // Unlike applyStyles, this uses the chain's effective property without comparing it to the
        // parent, so an inherited background is also written here.
        StyleProperty property = context.getStyleChain().getEffective();
        if (property != null) {
            property.target.resolve();
            CssKeyword keyword = property.target.getKeyword();
            if (keyword.type == 2) {
                color2 = ((CssColor) keyword).color;
                bt = true;
            }
        }
        Shading shading = blockFormat.getShading();
        if (bt) {
            shading.beforeChange();
            shading.pattern = 0;
            shading.beforeChange();
            shading.backColor = color2;
        }

        BlockStyleApplier.applyFlowOption(blockFormat);

        // The spacing applier runs last and receives the whole context.
        spacingWriter.applyStructure(blockFormat, this.context);
    }


    /**
     * Returns null rather than throwing when the float stack is empty.
     */
    public final SizedTextRun peekPendingFloat() {
        FlowState flow = this.context.flow;
        if (!flow.floatStack.isEmpty()) {
            return flow.floatStack.peek();
        }
        return null;
    }

    /**
     * Returns null when the pending stack is empty.
     */
    public final SizedTextRun peekTopPending() {
        FlowState flow = this.context.flow;
        if (!flow.pendingStack.isEmpty()) {
            return flow.pendingStack.peek();
        }
        return null;
    }

    public final int getMarginLeft() {
        return this.context.peekEntry(0).marginLeft;
    }

    /**
     * @return is currently float alignment applied
     */
    public final boolean isFloatAligned() {
        // True for flag values 1, 3, 5 and 7, the odd values from 1 to 7. Flags 3 gives true, 4
        // gives false, and 9 also gives false.
        int i = this.context.peekEntry( 0).flags;
        return i == 1 || i == 3 || i == 5 || i == 7;
    }

    public final int getFloatType() {
        return this.context.peekEntry(0).flags;
    }

    public final boolean isAbsolutelyPositioned() {
        return this.context.peekEntry( 0).position == 2;
    }

    /**
     * Get last rendered frame before current element
     */
    public final Point findPrecedingFrame() {
        HtmlRenderContext context = this.context;
        // The scan starts at size minus 2, so the current (top) entry is skipped, and moves toward
        // the bottom. The first non-null frame is returned, or null when there is none.
        for (int i = context.entries.size() - 2; i >= 0; i = i - 1) {
            Point point = context.entries.get(i).frame;
            if (point != null) {
                return point;
            }
        }
        return null;
    }

    public final BoxInfo newBoxInfo() {
        return new BoxInfo(this.context.layout.getCurrent());
    }

    /**
     * Get computed style for paragraph
     */
    public final ComputedStyle getComputedStyle() {
        return this.context.peekEntry(0).getStyle(1);
    }

    /**
     * Collects the text of the current element's content
     */
    public final String getTextContent() {
        HtmlRenderContext context = this.context;
        // Content comes from the top entry, while the collector gets the element of the entry
        // beneath it. The result is empty when the top entry has no content.
        ContentSequence content = context.peekEntry(0).getContent();
        if (content != null) {
            StyleFlags element = context.peekEntry(1).element;
            StyleResolver styleResolver = context.styleResolver;
            TextCollector collector = new TextCollector(element, styleResolver);
            for (ContentItem item : content.items) {
                item.accept(collector);
            }
            return collector.text.toString();
        }
        return "";
    }

    public final int getOutlineLevel() {
        ElementEntry entry = this.context.peekEntry(1);
        // Reads the flags of the entry below the top, and gives 15 when peekEntry(1) returns null.
        return entry != null ? entry.flags : 15;
    }

    public final boolean isWhiteSpaceNoWrap() {
        // Only the white-space declaration on the current style is checked; when it is missing the
        // result is false. The same holds for the two checks below.
        StyleProperty whiteSpace = this.context.currentStyle().declarations.get("white-space");
        return whiteSpace != null && whiteSpace.target.is(CssKeyword.NOWRAP);
    }

    public final boolean isWhiteSpacePre() {
        StyleProperty whiteSpace = this.context.currentStyle().declarations.get("white-space");
        return whiteSpace != null && whiteSpace.target.is(CssKeyword.PRE);
    }

    public final boolean isWhiteSpacePreLine() {
        StyleProperty whiteSpace = this.context.currentStyle().declarations.get("white-space");
        return whiteSpace != null && whiteSpace.target.is(CssKeyword.PRE_LINE);
    }

}
