/*
 * Translates a computed CSS style into block format attributes, each written under an integer key
 * through context.attributes or into helper objects for padding, shading and frames. applyRules is
 * the entry point: it sets cell margins and text alignment, runs applyBlockProperties, applies a
 * background colour and the flow option, and ends with the subclass's applyInline. findProperty is
 * the shared lookup that resolves a named property to its keyword. applyPadding turns lengths into
 * padding, and applyMargins turns them into twip spacing and indents. In applyBlockProperties a
 * property missing from the style leaves its attribute untouched rather than resetting it.
 */
package app.document;

import app.render.Color2;
import app.render.GraphicsUtils;
import app.render.MathUtils;
import app.render.StringUtil;
import app.render.StringUtils;
import app.util.CommonUtils;

public abstract class BlockStyleApplier
{
    /**
     * Returns null when the style has no entry for name; otherwise the entry's target is resolved
     * before its value is read, so callers always get the resolved keyword.
     */
    public static CssKeyword findProperty(ComputedStyle style, String name)
    {
        StyleProperty property = style.properties.lookup(name);
        if (property == null)
        {
            return null;
        }
        BorderStyle target = property.target;
        target.resolve();
        return target.value();
    }

    /**
     * Maps option levels 1 through 6 onto 0 through 5 under key 1280, so level 4 stores 3; any
     * level outside that span leaves the attribute as it is.
     */
    public static void applyFlowOption(BlockFormat context)
    {
        int level = context.getOptions().level;
        if (level >= 1 && level < 7)
        {
            level = level - 1;
            if ((level < 0) || (level > 9))
            {
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
            }
            context.attributes.setProperty(1280, level);
        }
    }

    /**
     * Each property is written only when present and of the expected kind; keyword properties go
     * through TextUtil.values.lookup and a switch that maps the lookup code to the stored
     * attribute code, with a fallback code for unmatched keywords.
     */
    public static void applyBlockProperties(BlockFormat context, ComputedStyle style)
    {
        // Side indexes used by the padding: top 3, right 2, bottom 0, left 1.
        BlockStyleApplier.applyPadding("padding-top", 3, context, style);
        BlockStyleApplier.applyPadding("padding-right", 2, context, style);
        BlockStyleApplier.applyPadding("padding-bottom", 0, context, style);
        BlockStyleApplier.applyPadding("padding-left", 1, context, style);
        CssKeyword pageBreakInside = BlockStyleApplier.findProperty(style, "page-break-inside");
        if (pageBreakInside != null)
        {
            // Stores true only when the keyword equals PRIMARY_VALUE; page-break-before below
            // tests SECONDARY_VALUE instead, and any other keyword stores false.
            context.attributes.setProperty(1040, pageBreakInside.isValue(CssKeyword.PRIMARY_VALUE));
        }
        CssKeyword pageBreakBefore = BlockStyleApplier.findProperty(style, "page-break-before");
        if (pageBreakBefore != null)
        {
            context.attributes.setProperty(1060, pageBreakBefore.isValue(CssKeyword.SECONDARY_VALUE));
        }
        CssKeyword pageBreakAfter = BlockStyleApplier.findProperty(style, "page-break-after");
        if (pageBreakAfter != null)
        {
            context.attributes.setProperty(1050, pageBreakAfter.isValue(CssKeyword.PRIMARY_VALUE));
        }
        CssKeyword orphans = BlockStyleApplier.findProperty(style, "orphans");
        // Only numeric values (kind 3) count; the stored flag is whether the number is positive,
        // so orphans: 0 stores false.
        if ((orphans != null) && (orphans.type == 3))
        {
            context.attributes.setProperty(1470, orphans.numericValue() > 0);
        }
        CssKeyword widows = BlockStyleApplier.findProperty(style, "widows");
        // Writes the same key 1470 as orphans, so when both are numeric the widows value, written
        // second, is the one kept.
        if ((widows != null) && (widows.type == 3))
        {
            context.attributes.setProperty(1470, widows.numericValue() > 0);
        }
        // Only identifier values (kind 0) are read, which makes the cast to CssIdentifier hold.
        CssKeyword writingMode = BlockStyleApplier.findProperty(style, "writing-mode");
        if ((writingMode != null) && (writingMode.type == 0))
        {
            context.attributes.setProperty(1480, LengthUtil.parseWritingMode(((CssIdentifier) writingMode).text));
        }
        // text-indent applies only to blocks that are not inline, and only when getNumber gives a
        // set value.
        if (!context.isInline())
        {
            double textIndent = style.getNumber("text-indent");
            if (!MathUtils.isUnset(textIndent))
            {
                context.setIndent(textIndent);
            }
        }
        CssKeyword verticalAlign = BlockStyleApplier.findProperty(style, "vertical-align");
        if ((verticalAlign != null) && (verticalAlign.type == 0))
        {
            int alignKind = LengthUtil.alignParser.parse(StringUtils.normalize(((CssIdentifier) verticalAlign).text));
            // Alignment defaults to 2; lookup code 3 gives 1, 4 gives 0 and 5 gives 3, so a parse
            // result of 4 stores 0 under key 1510.
            int alignment = 2;
            if (alignKind != 3)
            {
                if (alignKind != 4)
                {
                    if (alignKind == 5)
                    {
                        alignment = 3;
                    }
                }
                else
                {
                    alignment = 0;
                }
            }
            else
            {
                alignment = 1;
            }
            context.attributes.setProperty(1510, alignment);
        }
        String wrap = style.getString("-aw-element-wrap");
        if (StringUtil.hasText(wrap))
        {
            // Unmatched wrap keywords store 3; codes 36, 37 and 38 map to 2, 0 and 1.
            int wrapType = 3;
            switch (TextUtil.values.lookup(StringUtils.normalize(wrap)))
            {
                case 36:  {
                    wrapType = 2;
                    break;
                }
                case 37:  {
                    wrapType = 0;
                    break;
                }
                case 38:  {
                    wrapType = 1;
                    break;
                }
            }
            context.attributes.setProperty(1340, wrapType);
        }
        // Key 1330 is written only for the recognised codes 20 and 27; any other vertical anchor
        // keyword leaves it unset.
        boolean hasVerticalAnchor = false;
        String anchorVertical = style.getString("-aw-element-anchor-vertical");
        if (StringUtil.hasText(anchorVertical))
        {
            int anchorKind = TextUtil.values.lookup(StringUtils.normalize(anchorVertical));
            int verticalAnchor = 0;
            if (anchorKind == 20)
            {
                verticalAnchor = 1;
                hasVerticalAnchor = true;
            }
            else if (anchorKind == 27)
            {
                verticalAnchor = 2;
                hasVerticalAnchor = true;
            }
            if (hasVerticalAnchor)
            {
                context.attributes.setProperty(1330, verticalAnchor);
            }
        }
        String anchorHorizontal = style.getString("-aw-element-anchor-horizontal");
        if (StringUtil.hasText(anchorHorizontal))
        {
            int anchorKind = TextUtil.values.lookup(StringUtils.normalize(anchorHorizontal));
            // Unlike the vertical anchor, any non-empty horizontal anchor writes key 1320, falling
            // back to 0 for codes other than 20 and 21.
            int horizontalAnchor = anchorKind == 20 ? 1 : (anchorKind == 21 ? 2 : 0);
            context.attributes.setProperty(1320, horizontalAnchor);
        }
        String heightRule = style.getString("-aw-height-rule");
        if (StringUtil.hasText(heightRule))
        {
            // Rule defaults to 2; code 39 gives 0 and code 40 gives 1.
            int rule = 2;
            int ruleKind = TextUtil.values.lookup(StringUtils.normalize(heightRule));
            if (ruleKind != 39)
            {
                if (ruleKind == 40)
                {
                    rule = 1;
                }
            }
            else
            {
                rule = 0;
            }
            FrameProperty frame = (FrameProperty)context.getOrCreate(1430);
            // The frame object under key 1430 is reset before the rule is stored; with rule 2 its
            // height value is also zeroed.
            frame.reset();
            frame.heightRule = rule;
            if (rule == 2)
            {
                frame.heightValue = 0;
            }
        }
        // Only the normalized text locked sets key 1520, and the flag is never written false here.
        if ("locked".equals(StringUtils.normalize(style.getString("-aw-element-anchor-lock"))))
        {
            context.attributes.setProperty(1520, Boolean.TRUE);
        }
        // A numeric top offset goes to key 1302; only when no number is set is the text read as a
        // keyword for key 1300, so one style never writes both keys.
        double elementTop = style.getNumber("-aw-element-top");
        if (!MathUtils.isUnset(elementTop))
        {
            CommonUtils.sendDoubleInt(elementTop, context, 1302);
        }
        else
        {
            String topKeyword = style.getString("-aw-element-top");
            if (StringUtil.hasText(topKeyword))
            {
                // Keyword codes 32, 42, 41, 2 and 30 map to positions 3, 5, 4, 2 and 1; anything
                // else stores 0.
                int topPosition = 0;
                switch (TextUtil.values.lookup(StringUtils.normalize(topKeyword)))
                {
                    case 32:  {
                        topPosition = 3;
                        break;
                    }
                    case 42:  {
                        topPosition = 5;
                        break;
                    }
                    case 41:  {
                        topPosition = 4;
                        break;
                    }
                    case 2:  {
                        topPosition = 2;
                        break;
                    }
                    case 30:  {
                        topPosition = 1;
                        break;
                    }
                }
                context.attributes.setProperty(1300, topPosition);
            }
        }
        // Same scheme as the top offset: a number goes to 1292, otherwise a keyword position goes
        // to 1290.
        double elementLeft = style.getNumber("-aw-element-left");
        if (!MathUtils.isUnset(elementLeft))
        {
            CommonUtils.sendDoubleInt(elementLeft, context, 1292);
        }
        else
        {
            String leftKeyword = style.getString("-aw-element-left");
            if (StringUtil.hasText(leftKeyword))
            {
                // Codes 1, 2, 42 and 41 map to 3, 2, 5 and 4; others store 0.
                int leftPosition = 0;
                switch (TextUtil.values.lookup(StringUtils.normalize(leftKeyword)))
                {
                    case 1:  {
                        leftPosition = 3;
                        break;
                    }
                    case 2:  {
                        leftPosition = 2;
                        break;
                    }
                    case 42:  {
                        leftPosition = 5;
                        break;
                    }
                    case 41:  {
                        leftPosition = 4;
                        break;
                    }
                }
                context.attributes.setProperty(1290, leftPosition);
            }
        }
        double frameWidth = style.getNumber("-aw-frame-width");
        if (!MathUtils.isUnset(frameWidth))
        {
            // Negative sizes clamp to 0, so -5 becomes 0 before conversion; the frame spacings
            // below are clamped the same way.
            CommonUtils.sendDoubleInt(Math.max(0, frameWidth), context, 1310);
        }
        double frameHeight = style.getNumber("-aw-frame-height");
        if (!MathUtils.isUnset(frameHeight))
        {
            frameHeight = Math.max(0, frameHeight);
            // Uses the same 1430 frame as -aw-height-rule; because this runs after that block,
            // this height value replaces the zero set for rule 2.
            FrameProperty heightFrame = (FrameProperty)context.getOrCreate(1430);
            heightFrame.setHeightValue(GraphicsUtils.toTwentieths(frameHeight));
        }
        double horizontalSpace = style.getNumber("-aw-element-frame-hspace");
        if (!MathUtils.isUnset(horizontalSpace))
        {
            CommonUtils.sendDoubleInt(Math.max(0, horizontalSpace), context, 1500);
        }
        double verticalSpace = style.getNumber("-aw-element-frame-vspace");
        // This is the last property, so returning early skips nothing else.
        if (MathUtils.isUnset(verticalSpace))
        {
            return;
        }
        CommonUtils.sendDoubleInt(Math.max(0, verticalSpace), context, 1490);
    }

    /**
     * Writes one padding side; side is the index passed to getPadding().side, as mapped in
     * applyBlockProperties.
     */
    public static void applyPadding(String propertyName, int side, BlockFormat context, ComputedStyle style)
    {
        CssKeyword value = BlockStyleApplier.findProperty(style, propertyName);
        if (value == null)
        {
            return;
        }
        double points = LengthUtil.toPoints(value);
        // A result equal to -Double.MAX_VALUE is treated as no length and leaves the padding
        // untouched.
        if (MathUtils.isEqual(points, -1.7976931348623157E308))
        {
            return;
        }
        context.getPadding().side(side).setSpace(points, false);
    }

    /**
     * Order matters: cell margins and text alignment come first, then block properties,
     * background, flow option, and last the subclass hook, which can therefore override anything
     * set before it.
     */
    public final void applyRules(BlockFormat context, ComputedStyle style)
    {
        XmlUtil.applyCellMargins(style, context);
        XmlUtil.writeTextAlign(style, false, context);
        BlockStyleApplier.applyBlockProperties(context, style);
        StyleProperty background = style.properties.lookup("background-color");
        Color2 color = null;
        boolean hasColor = false;
        if (background != null)
        {
            background.target.resolve();
            CssKeyword value = background.target.value();
            // Only a colour value (kind 2) is applied; any other background keyword leaves the
            // shading as it is.
            if (value.type == 2)
            {
                hasColor = true;
                color = ((CssColor)value).color;
            }
        }
        Shading fill = context.getShading();
        if (hasColor)
        {
            // beforeChange runs before each field write; the pattern is set to 0 before backColor
            // is replaced.
            fill.beforeChange();
            fill.pattern = 0;
            fill.beforeChange();
            fill.backColor = color;
        }
        BlockStyleApplier.applyFlowOption(context);
        this.applyInline(context, style);
    }

    /**
     * Subclass hook run last by applyRules, after all shared block attributes are written.
     */
    public abstract void applyInline(BlockFormat context, ComputedStyle style);

    /**
     * Subclass hook taking the render context; applyRules does not call it.
     */
    public abstract void applyStructure(BlockFormat context, HtmlRenderContext structure);

    /**
     * Writes the CSS margins as the paragraph's spacing: margin-top and margin-bottom as the space
     * before and after (keys 1200 and 1220), margin-left and margin-right as the left and right
     * indent (1160 and 1150), all in twips. A margin that is not a length leaves its value alone.
     * With addToIndent the side margins are added to the indents the paragraph already has (a block
     * nested in another keeps the outer block's indent); otherwise they replace them.
     */
    public static void applyMargins(BlockFormat context, ComputedStyle style, boolean addToIndent)
    {
        double top = style.getLength("margin-top");
        if (!Double.isNaN(top))
        {
            // Vertical margins are clamped at 0, so a negative margin-top stores 0.
            context.attributes.setProperty(1200, Integer.valueOf(GraphicsUtils.toTwentieths(Math.max(0, top))));
        }
        double bottom = style.getLength("margin-bottom");
        if (!Double.isNaN(bottom))
        {
            context.attributes.setProperty(1220, Integer.valueOf(GraphicsUtils.toTwentieths(Math.max(0, bottom))));
        }
        // Side margins are not clamped, so a negative margin yields a negative indent.
        BlockStyleApplier.applyIndent(context, 1160, style.getLength("margin-left"), addToIndent);
        BlockStyleApplier.applyIndent(context, 1150, style.getLength("margin-right"), addToIndent);
    }

    private static void applyIndent(BlockFormat context, int key, double points, boolean addToIndent)
    {
        if (Double.isNaN(points))
        {
            return;
        }
        int twips = GraphicsUtils.toTwentieths(points);
        if (addToIndent)
        {
            // The inherited indent is added only when it is an Integer; for example, an inherited
            // 720 plus a margin of 360 twips stores 1080.
            Object current = context.attributes.getInheritedValue(key);
            if (current instanceof Integer)
            {
                twips += ((Integer) current).intValue();
            }
        }
        context.attributes.setProperty(key, Integer.valueOf(twips));
    }
}
