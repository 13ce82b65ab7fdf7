/*
 * Lays out one math object as a box in a tree of boxes, each built from a BlockNode and a
 * DocProperties style. render() runs once per box, guarded by layoutPending. It measures the
 * children through layoutChildren and measureChildren, lines them up left to right on a shared
 * axis in drawCommands, then calls the two hooks, adds border or bar strokes, and finally adds a
 * background through drawDecoration. Font name, metrics and the math font set are computed lazily
 * and cached, and "Cambria Math" is used when isPlainMath holds. The static helpers climb
 * BlockNode parents and match environment style codes.
 */
package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.BoundsCalculator;
import app.render.Color2;
import app.render.Element2;
import app.render.FontEntry;
import app.render.GlyphOutline;
import app.render.IndexedNodeMap;
import app.document.common.GlyphPaths;
import app.render.ImagePaint;
import app.render.Font;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.PathNode;
import app.render.ParserOptions;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.Subpath;
import app.render.TokenReader;

import java.util.ArrayList;
import java.util.Iterator;

public class FormulaBox
{
    /**
     * Climbs from node while each parent has type code 35 and returns the first such ancestor
     * whose environment style code is in types. The starting node itself is never tested, and the
     * result is null once the chain of type-35 parents ends without a match.
     */
    public static BlockNode findAncestorWithChildType(BlockNode node, int... types)
    {
        while (node.getParent() != null && node.getParent().getTypeCode() == 35)
        {
            node = (BlockNode) node.getParent();

            if (containsType(node.environment.getStyleCode(), types))
            {
                return node;
            }
        }

        return null;
    }

    /**
     * Appends a straight segment between two packed point keys to path's segment list, unless
     * suppressed is true.
     */
    public static void drawLine(long from, long to, boolean suppressed, PathNode path)
    {
        if (suppressed)
        {
            return;
        }

        Subpath line = Subpath.line(from, to);
        MathUtil.addItem(path.sourceData.segments, line);
    }

    /**
     * Linear membership test; an empty types array gives false.
     */
    public static boolean containsType(int type, int[] types)
    {
        for (int candidate : types)
        {
            if (type == candidate)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false when property 235 is set, its inherited value equals FontName(131075), and
     * property 400 is also set. In every other case the answer comes from matching the fontKeys
     * set.
     */
    public static boolean isNonStandard(DocProperties props)
    {
        if (props.hasProperty(235) && MathUtil.sameValue((FontName) props.getInheritedValue(235), new FontName(131075)) &&
                props.hasProperty(400))
        {
            return false;
        }
        else
        {
            return props.matchesKeys(DocProperties.fontKeys);
        }
    }

    /**
     * Set by addChild; isBreakPoint and findEnclosingNode read the parent's children and
     * sourceNode through it.
     */
    public FormulaBox parent;
    public DocProperties cachedMathProps;
    public FontEntry cachedMathFonts;
    public Font cachedFontMetrics;
    /**
     * -1 marks "not yet known"; getMaxWidth fills it from the font, and measureChildren raises it
     * to the widest child.
     */
    public float maxWidth;
    public boolean suppressed;
    /**
     * NaN until getAxisHeight fills it lazily or adjustDepth, addSpacer or scaleBy set it.
     */
    public float axisHeight;
    /**
     * True until render finishes, so render runs at most once; addSpacer clears it straight away
     * so its spacer is never laid out.
     */
    public boolean layoutPending;
    /**
     * Running x advance in layoutChildren; after placement it holds the total width.
     */
    public float cursorX;
    /**
     * NaN until layoutChildren sets it from the first child that supplies a start position.
     */
    public float startX;
    public String fontName;
    public OptionsHolder context;
    public int indexInParent;
    public DocProperties style;
    public ArrayList<FormulaBox> children = new ArrayList();
    public boolean autoSized;
    public float preferredWidth;
    public Bounds bounds;
    public Builder drawCommands;
    public BlockNode sourceNode;

    public FormulaBox(OptionsHolder context, BlockNode node)
    {
        // Run properties of node at level 1 become the style; the box is auto-sized, so an empty
        // layout stays empty.
        this(context, node, ImageDecoder.getRunProperties(node, 1), true);
    }

    /**
     * The byte argument only selects this overload. The box is not auto-sized, so an empty layout
     * gets a default size from the font in layoutChildren.
     */
    public FormulaBox(OptionsHolder context, BlockNode node, byte marker)
    {
        this(context, node, ImageDecoder.getRunProperties(node, 1), false);
    }

    public FormulaBox(OptionsHolder context, BlockNode node, DocProperties style, boolean autoSized)
    {
        // The sentinel values here (-1, NaN, layoutPending true) are what the lazy getters and
        // render test for.
        this.maxWidth = -1.0F;
        this.axisHeight = Float.NaN;
        this.layoutPending = true;
        this.startX = Float.NaN;
        this.autoSized = true;
        this.preferredWidth = Float.NaN;
        this.bounds = Bounds.EMPTY;
        this.bounds = new Bounds();
        this.drawCommands = new Builder();
        this.context = context;
        this.sourceNode = node;
        this.style = style;
        this.autoSized = autoSized;
        this.indexInParent = -1;
    }

    /**
     * Merges a child's vertical extent into this box. The axis becomes the larger of the two axes,
     * and the height becomes that axis plus the larger depth (height minus axis). Example: this
     * box has height 10 and axis 4 (depth 6), the child has height 12 and axis 8 (depth 4), giving
     * axis 8 and height 14. While this box's axis is still NaN, every comparison is false, so the
     * first child's axis and height are taken unchanged.
     */
    public final void adjustDepth(FormulaBox child)
    {
        float depth = this.bounds.height - this.axisHeight;
        float childDepth = child.bounds.height - child.getAxisHeight();
        this.axisHeight = this.axisHeight > child.getAxisHeight() ? this.axisHeight : child.getAxisHeight();
        float height = this.axisHeight + (depth > childDepth ? depth : childDepth);

        // Bounds are replaced only when the height really changes, within MathUtils.isClose.
        if (!MathUtils.isClose(this.bounds.height, height))
        {
            this.bounds = new Bounds(this.bounds.x, this.bounds.y, this.bounds.width, height);
        }
    }

    public void addChild(FormulaBox child)
    {
        MathUtil.addItem(this.children, child);
        child.parent = this;
        // The index is the child's slot after appending; isBreakPoint uses it to find neighbours.
        child.indexInParent = this.children.size() - 1;
    }

    public final void addSpacer(FormulaBox target, float height, float axis)
    {
        // The spacer has zero width and the given height and axis, so adding it changes only the
        // target's vertical extent.
        FormulaBox spacer = new FormulaBox(this.context, this.sourceNode);
        spacer.bounds = new Bounds(0.0F, 0.0F, 0.0F, height);
        spacer.axisHeight = axis;
        target.addChild(spacer);
        spacer.layoutPending = false;
    }

    public void layoutChildren()
    {
        float width = this.preferredWidth;
        LineCollector lines = new LineCollector(width);
        // A FixedLevelNode child splits the children into stacked rows; otherwise the box itself
        // is laid out as a single line.
        boolean hasFixedLevel = this.children.stream().anyMatch((child) ->
        {
            return child instanceof FixedLevelNode;
        });
        FormulaBox row;

        if (hasFixedLevel)
        {
            // children are split into rows of a stacked layout at every fixed level node
            BlockNode node = this.sourceNode;
            OptionsHolder holder = this.context;

            // Each new row is inserted at index 0 of the stack, so rows end up in the reverse of
            // the order they were collected.
            LimitsBase stack = new LimitsBase(holder, node);
            row = new FormulaBox(holder, node);
            stack.insertChild(row, 0);
            Iterator childIterator = this.children.iterator();

            while (childIterator.hasNext())
            {
                FormulaBox child = (FormulaBox) childIterator.next();

                if (child instanceof FixedLevelNode)
                {
                    // The FixedLevelNode itself is dropped; it only closes the current row and
                    // opens a new one.
                    lines.add(row);
                    row = new FormulaBox(holder, node);
                    stack.insertChild(row, 0);
                }
                else
                {
                    // addChild re-parents the child to the row and resets its indexInParent to its
                    // slot there.
                    row.addChild(child);
                }
            }

            lines.add(row);
            // After splitting, this box holds only the stack, so measurement and placement below
            // see one child.
            this.children.clear();
            this.children.add(stack);
        }
        else
        {
            lines.add(this);
        }

        // Renders every child and merges their depths first, so the box's axis is final before any
        // offset is computed.
        this.measureChildren();
        Iterator placeIterator = this.children.iterator();

        while (placeIterator.hasNext())
        {
            row = (FormulaBox) placeIterator.next();
            // Each child's commands go into a fresh wrapper Builder, and the placement translation
            // is set on the wrapper's transform.
            Builder childCommands = new Builder();
            childCommands.append(row.drawCommands);
            this.drawCommands.append(childCommands);
            // Vertical offset that puts the child's axis on this box's axis. Example: a box axis
            // of 8 and a child axis of 5 shift the child by 3.
            float offset = this.getAxisHeight() - row.getAxisHeight();
            if (childCommands.transform == null)
            {
                childCommands.transform = new Matrix2();
            }

            childCommands.transform.translate(this.cursorX, offset, 1);

            // Only the first child that supplies a start decides startX. With property 750 true it
            // is that child's left edge; otherwise it is the child's own startX shifted by the
            // current x.
            if (Float.isNaN(this.startX))
            {
                if ((Boolean) row.style.getProperty(750))
                {
                    this.startX = this.cursorX;
                }
                else if (!Float.isNaN(row.startX))
                {
                    this.startX = this.cursorX + row.startX;
                }
            }

            this.cursorX += row.bounds.width;
        }

        // Width is the summed child widths; x, y and height are kept.
        this.bounds = new Bounds(this.bounds.x, this.bounds.y, this.cursorX, this.bounds.height);

        // A non-auto-sized box that came out empty takes a default size from the font. packSize
        // joins a width and a height into one long; the low 32 bits, read back as float bits, give
        // the width.
        if (this.bounds.isEmpty() && !autoSized)
        {
            Font metrics = this.getFontMetrics();
            long size = MathUtil.packSize(metrics.measureWidth(String.valueOf(this.getFontMetrics().typeface.glyph.info.size)), metrics.getHeight());
            this.bounds = new Bounds(0.0F, 0.0F, Float.intBitsToFloat((int) size), MathUtil.unpackHeight(size));
        }

    }

    /**
     * Climbs sourceNode and its BlockNode ancestors. It answers false at the first node that
     * allows breaks or has non-standard formatting. When the chain ends, including when sourceNode
     * is null, the answer is whether this box's own style is standard.
     */
    public boolean isPlainMath()
    {
        BlockNode node = this.sourceNode;

        do
        {
            if (node == null)
            {
                return !isNonStandard(style);
            }

            if (node.allowsBreakFlag || FormulaBox.isNonStandard(node.formatting))
            {
                return false;
            }

            TreeNode parentNode = node.getParent();
            node = parentNode instanceof BlockNode ? (BlockNode) parentNode : null;
        }
        while (true);
    }

    /**
     * Hook that render calls right after layoutChildren; empty here.
     */
    public void onAfterLayout()
    {
    }

    /**
     * Hook that render calls after onAfterLayout and before the border, bar and background are
     * added; empty here.
     */
    public void onBeforeDecorate()
    {
    }

    public final void render()
    {
        if (!layoutPending)
        {
            return;
        }

        layoutChildren();
        onAfterLayout();
        onBeforeDecorate();
        // Style code 4 draws a border box and style code 3 draws a bar.
        boolean isBorderBox = this.sourceNode != null && this.sourceNode.environment.getStyleCode() == 4;
        boolean isBar = this.sourceNode != null && this.sourceNode.environment.getStyleCode() == 3;

        if (isBorderBox || isBar)
        {
            // Stroke width scales with font size; a size of 15 gives 0.5.
            float strokeWidth = this.getFontMetrics().size / 30.0F;
            PathNode path = new PathNode();
            path.strokeStyle = new ImagePaint(new TokenReader(getForegroundColor()), strokeWidth);

            if (isBorderBox)
            {
                // The full border is drawn only when neither isBoldMath nor isItalicMath holds;
                // otherwise a plain rectangle of the bounds is used.
                if (!isBoldMath() && !isItalicMath())
                {
                    LevelSettings settings = (LevelSettings) this.sourceNode.environment;
                    // The frame extends 2 units past each side horizontally. Height grows by 4
                    // when the box is taller than the font size, otherwise by 2. Example: bounds
                    // (0, 0, 20, 10) at size 12 give left -2, top -2, width 24, height 12.
                    float width = this.bounds.width + 4.0F;
                    float height = this.bounds.height;
                    height += (height > this.getFontMetrics().size) ? 4.0F : 2.0F;
                    float left = this.bounds.x - 2.0F;
                    float top = this.bounds.y - 2.0F;
                    // The four edges pass their property straight through as the suppress flag.
                    // The two middle lines and the two diagonals below pass the negated property,
                    // so they are drawn only when their property is true.
                    drawLine(MathUtil.pointKey(left, top), MathUtil.pointKey(left, top + height), (Boolean) settings.getProperty(15070), path);
                    drawLine(MathUtil.pointKey(left, top), MathUtil.pointKey(left + width, top), (Boolean) settings.getProperty(15060), path);
                    drawLine(MathUtil.pointKey(left + width, top), MathUtil.pointKey(left + width, top + height), (Boolean) settings.getProperty(15080), path);
                    drawLine(MathUtil.pointKey(left + width, top + height), MathUtil.pointKey(left, top + height), (Boolean) settings.getProperty(15050), path);
                    drawLine(MathUtil.pointKey(left, top + height / 2.0F), MathUtil.pointKey(left + width, top + height / 2.0F), !(Boolean) settings.getProperty(15100), path);
                    drawLine(MathUtil.pointKey(left + width / 2.0F, top), MathUtil.pointKey(left + width / 2.0F, top + height), !(Boolean) settings.getProperty(15120), path);
                    drawLine(MathUtil.pointKey(left, top), MathUtil.pointKey(left + width, top + height), !(Boolean) settings.getProperty(15110), path);
                    drawLine(MathUtil.pointKey(left, top + height), MathUtil.pointKey(left + width, top), !(Boolean) settings.getProperty(15090), path);
                }
                else
                {
                    Subpath rect = Subpath.rect(this.bounds);
                    MathUtil.addItem(path.sourceData.segments, rect);
                }
            }
            else
            {
                // Property 15030 equal to 0 puts the bar on the top edge; any other value puts it
                // on the bottom edge.
                float barY = ((Integer) ((FixedLevelNode) this.sourceNode.environment).getProperty(15030)).intValue() == 0 ? this.bounds.y : this.bounds.bottom();
                Subpath bar = Subpath.line(MathUtil.pointKey(this.bounds.x, barY), MathUtil.pointKey(this.bounds.right(), barY));
                MathUtil.addItem(path.sourceData.segments, bar);
            }

            this.drawCommands.append(path);
        }

        // The background goes in last but is inserted at position 0, so it is drawn beneath
        // everything added above.
        this.drawDecoration();
        // Cleared only after all drawing steps, so later render calls return at once.
        this.layoutPending = false;
    }

    /**
     * Renders each child, merges its depth into this box, and keeps the largest max width seen.
     * The initial -1 loses to any non-negative child value.
     */
    public void measureChildren()
    {
        for (FormulaBox box : this.children)
        {
            box.render();
            this.adjustDepth(box);
            float maxText = box.getMaxWidth();
            this.maxWidth = Math.max(this.maxWidth, maxText);
        }
    }

    /**
     * Scales the accumulated transform, then recomputes bounds through the whole transform and
     * scales the axis by scaleY only.
     */
    public final void scaleBy(float scaleX, float scaleY)
    {
        if (this.drawCommands.transform == null)
        {
            this.drawCommands.transform = new Matrix2();
        }

        this.drawCommands.transform.scale(scaleX, scaleY, 1);
        this.bounds = this.drawCommands.transform.transformBounds(this.bounds);
        this.axisHeight *= scaleY;
    }

    public final boolean isBoldMath()
    {
        return getEffectiveNode().getLayoutNode().allowsFloat;
    }

    public final boolean isItalicMath()
    {
        return this.getEffectiveNode().getLayoutNode().allowsBreak;
    }

    public final FontEntry getMathFontSet()
    {
        if (this.cachedMathFonts == null)
        {
            // Created once, at half the style's leading space (24 gives size 12), with the current
            // render flags; later flag or style changes are not picked up.
            this.cachedMathFonts = ((FontFactory) this.getRenderer()).createFont("Cambria Math", (float) (this.style.getLeadingSpace() / 2.0), this.getRenderFlags()).typeface.getFontEntry(false, false, false);
        }

        return this.cachedMathFonts;
    }

    /**
     * Builds a bit set: 1 from the paragraph style value, 2 from the character style value, 4 when
     * property 140 is non-zero. All three together give 7. Cambria Math always gets 0.
     */
    public final int getRenderFlags()
    {
        if ("Cambria Math".equals(this.getFontName()))
        {
            return 0;
        }
        else
        {
            int flags = this.style.getParagraphStyle().getValue() ? 1 : 0;

            if (this.style.getCharacterStyle().getValue())
            {
                flags |= 2;
            }

            if (((Integer) this.style.getProperty(140)).intValue() != 0)
            {
                flags |= 4;
            }

            return flags;
        }
    }

    public final PathNode createGlyphPath(int codePoint, float size)
    {
        // The code point is mapped to a glyph index, whose outline is converted to a path at the
        // given size and filled with the foreground color.
        int glyphIndex = this.getMathFontSet().getGlyphIndex(codePoint);
        IndexedNodeMap<GlyphOutline> glyphs = this.getMathFontSet().getOutlines(new LogListener(this.context.sourceDocument.mathSettings));
        PathNode path = new PathNode(GlyphPaths.toPath(glyphs.get(glyphIndex), size));
        path.fillStyle = new TokenReader(this.getForegroundColor());
        return path;
    }

    public final Font getFontMetrics()
    {
        // The cache is rebuilt whenever the resolved font name differs from the cached typeface's
        // name.
        if (this.cachedFontMetrics == null || !StringUtils.areEqual(this.cachedFontMetrics.typeface.fontName, this.getFontName()))
        {
            this.cachedFontMetrics = ((FontFactory) this.getRenderer()).createFont(this.getFontName(), (float) (this.style.getLeadingSpace() / 2.0), this.getRenderFlags());
        }

        return this.cachedFontMetrics;
    }

    public boolean allowsSpace()
    {
        return true;
    }

    public Bounds getBoundsValue()
    {
        return this.bounds;
    }

    public final Color2 getForegroundColor()
    {
        // The REFERENCE color is replaced by DEFAULT_COLOR; any other value is returned as set.
        return Color2.areEqual(this.style.getListTemplate(), Color2.REFERENCE) ? Color2.DEFAULT_COLOR : this.style.getListTemplate();
    }

    /**
     * False only when a matching enclosing node exists and a further matching ancestor sits above
     * it. No match at all gives true.
     */
    public final boolean hasNoMatchingAncestor(int... types)
    {
        BlockNode enclosing = this.findEnclosingNode(types);
        return enclosing == null ? true : findAncestorWithChildType(enclosing, types) == null;
    }

    public final float getMaxWidth()
    {
        float current = this.maxWidth;

        // Computed once from the typeface's ascent (italic or regular glyph) at the font size,
        // then cached in maxWidth.
        if (current < 0.0F)
        {
            Element2 element = this.getFontMetrics().typeface;
            this.maxWidth = Math.max(current, element.measureDepth((element.useItalic ? element.italicGlyph : element.regularGlyph).ascent, this.getFontMetrics().size));
        }

        return this.maxWidth;
    }

    /**
     * With a sourceNode, only its ancestors are searched. Without one, the parent's own node is
     * tested first and then its ancestors. With neither, the result is null.
     */
    public final BlockNode findEnclosingNode(int... types)
    {
        return this.sourceNode != null ? findAncestorWithChildType(this.sourceNode, types) : (this.parent != null ? (containsType(this.parent.sourceNode.environment.getStyleCode(), types) ? this.parent.sourceNode : findAncestorWithChildType(this.parent.sourceNode, types)) : null);
    }

    public final void drawDecoration()
    {
        // descend through transparent first children of plain rows to find the background color
        FormulaBox box = this;
        Color2 color;

        while (true)
        {
            DocProperties boxStyle;

            if (box.style.getListStyle().isTransparent() && box.style.getSectionInfo().getColor().isTransparent() && box.children.size() != 0)
            {
                int styleCode = box.sourceNode.environment.getStyleCode();

                // Descends only into rows with style code 0 or 1. Any other code stops the descent
                // with the box's transparent list style as the color.
                if (styleCode == 1 || styleCode == 0)
                {
                    box = box.children.get(0);
                    continue;
                }

                boxStyle = box.style;
            }
            else
            {
                // A non-transparent list style wins; otherwise the section color is used.
                boolean transparent = box.style.getListStyle().isTransparent();
                boxStyle = box.style;

                if (transparent)
                {
                    color = boxStyle.getSectionInfo().getColor();
                    break;
                }
            }

            color = boxStyle.getListStyle();
            break;
        }

        if (!color.isTransparent() && !MathUtil.isEmptyPath(this.bounds.getFontName()))
        {
            // The background covers this box's bounds, even when its color came from a descendant.
            PathNode background = PathNode.fromRect(this.getBoundsValue());
            background.fillStyle = new TokenReader(color);
            this.drawCommands.insert(0, background);
        }
    }

    public final BoundsCalculator getCanvas()
    {
        return this.context.getOptions();
    }

    public final ParserOptions getRenderer()
    {
        return this.context.getHostTarget();
    }

    public final String getFontName()
    {
        // Resolved on first use and cached. A name without text is resolved again on the next
        // call.
        if (!StringUtil.hasText(this.fontName))
        {
            this.fontName = this.resolveFontName();
        }

        return this.fontName;
    }

    public String resolveFontName()
    {
        if (this.isPlainMath())
        {
            return "Cambria Math";
        }
        else
        {
            Document2 document = this.context.sourceDocument;
            ThemePart theme = document == null ? null : document.getProperties();
            // The font slot defaults to 3 when property 400 is absent: 1 uses the East Asian name,
            // 2 the alternate name, 3 the family, and any other value the complex-script name. The
            // name is then resolved against the theme, which is null without a document.
            int fontSlot = this.style.hasProperty(400) ? (Integer) this.style.getProperty(400) : 3;
            String name = fontSlot == 1 ? this.style.getFontNameEastAsia() : (fontSlot == 2 ? this.style.getFontAltName() : (fontSlot == 3 ? this.style.getFontFamily() : this.style.getFontNameComplex()));
            name = FontName.resolve(name, theme);
            return name;
        }
    }

    public final DocProperties getMathProperties()
    {
        // Italic math uses the style as is.
        if (this.isItalicMath())
        {
            return this.style;
        }

        if (this.cachedMathProps == null)
        {
            // Otherwise a copy of the style with all four font slots set to Cambria Math is
            // cached, so later changes to style do not reach it.
            DocProperties mathProps = (DocProperties) this.style.copy();
            this.cachedMathProps = mathProps;
            mathProps.setPrimaryFont("Cambria Math");
            mathProps.setAsciiFont("Cambria Math");
            mathProps.setHAnsiFont("Cambria Math");
            mathProps.setCsFont("Cambria Math");
        }

        return this.cachedMathProps;
    }

    public final float getAxisHeight()
    {
        if (Float.isNaN(this.axisHeight))
        {
            // Defaults to half the height (20 gives 10). Once set, it stays even if bounds change
            // later.
            this.axisHeight = this.bounds.height / 2.0F;
        }

        return this.axisHeight;
    }

    public final boolean isOperatorNode()
    {
        return WordMlWriter.hasVisibleFieldText(this.sourceNode);
    }

    /**
     * Looks at the sibling before (before=true) or after this box. The result is false when the
     * box has no slot, sits at that end of its parent, or the sibling is not a TextRun. Otherwise
     * the sibling's character next to this box (the last character of the previous run or the
     * first of the next) decides: true for relation characters and for anything that is not an
     * operator character.
     */
    public final boolean isBreakPoint(boolean before)
    {
        int index = this.indexInParent;
        if (index < 0)
        {
            return false;
        }
        else if (before && this.indexInParent == 0)
        {
            return false;
        }
        else if (!before && this.indexInParent == this.parent.children.size() - 1)
        {
            return false;
        }
        else
        {
            index = this.indexInParent;
            int neighbourIndex = before ? index - 1 : index + 1;
            Object neighbour = this.parent.children.get(neighbourIndex);
            TextRun run = (TextRun) (TextRun.class.isInstance(neighbour) ? neighbour : null);
            if (run == null)
            {
                return false;
            }
            else
            {
                int charIndex = before ? run.text.length() - 1 : 0;
                char ch = run.text.charAt(charIndex);
                return MathTables.containsChar(MathTables.relationChars, ch) || !MathTables.isOperatorChar(ch);
            }
        }
    }

    /**
     * Snaps value to a multiple of 1/scale using MathUtils.round.
     */
    public final float roundToScale(float value)
    {
        float scale = this.style.getLeadingSpace();
        return (float) MathUtils.round(value * scale) / scale;
    }

    public final BlockNode getEffectiveNode()
    {
        // Falls back to the parent's node for boxes created without one; isBoldMath and
        // isItalicMath read through it.
        BlockNode node = this.sourceNode;
        return node == null ? this.parent.sourceNode : node;
    }

    public final int getLeadingSpace()
    {
        return this.style.getLeadingSpace();
    }

    /**
     * The box's width and height as measure() last left them (its bounds); empty until then.
     */
    public Bounds size = Bounds.EMPTY;

    /**
     * Lays the box out (render) and records its size and the size of every box inside it, so a
     * caller may read the sizes of the children at once.
     */
    public final void measure()
    {
        render();
        recordSize();
    }

    private void recordSize()
    {
        // Snapshots the bounds of this box and, recursively, of every box below it.
        this.size = this.bounds;
        for (FormulaBox child : this.children)
        {
            child.recordSize();
        }
    }

    /**
     * The math object the box was made for: its node's kind (getStyleCode gives it, as
     * findAncestorWithChildType reads it); null for a box made without a node.
     */
    public final FormulaDefaults getAtom()
    {
        return this.sourceNode == null ? null : this.sourceNode.environment;
    }

    /**
     * The distance from the top of the box to the line it is lined up on with its neighbours (its
     * axis height).
     */
    public final float getBaseline()
    {
        return this.getAxisHeight();
    }
}
