/*
 * Holds the formatting flags and measures of one style as public fields and gives it value-based
 * equality. computeHash passes 48 fields to the inherited hash helpers, and equals compares the
 * same 48, so the two agree; a field added to one must be added to the other. isOutlineLevel and
 * isGlobalHidden derive visibility from hidden and outlineLevel.
 */
package app.document;

import app.render.MathUtil;
import app.render.StringUtils;

public final class RunStyle extends Style3 {
    public boolean hasOutline;
    /**
     * renderable, selected, doubleStrike, highlighted, smallCaps and expandedFlag are neither
     * hashed nor compared, so two styles that differ only in these are equal.
     */
    public boolean renderable;
    public boolean enabled;
    public boolean italic;
    public boolean allCaps;
    public int outlineLevel;
    public boolean wrap;
    public boolean rtl;
    public boolean pageBreakBefore;
    /**
     * autoSpacing, snapToGrid, expandedFlag and preserveSpace start true; the other flags start
     * false, the numbers at 0, and the strings and borderStyle null.
     */
    public boolean autoSpacing = true;
    public boolean dirty;
    public boolean snapToGrid = true;
    public String colorHex;
    public boolean framed;
    public boolean hidden;
    public int indent;
    public boolean fontScaled;
    public int lineHeight;
    public int alignment;
    public boolean widowControl;
    public boolean visible;

    public boolean hasShadow;
    public int spacingBefore;
    public int rightIndent;

    public int tabStop;

    public boolean keepNext;

    public int lineSpacing;
    public boolean strike;
    public boolean caps;
    public boolean keepLines;
    public boolean noWrap;
    public boolean selected;

    public boolean underline;

    public int leftIndent;

    public boolean scaleToFit;
    public boolean isItalic;

    public boolean doubleStrike;

    public boolean isBold;
    public boolean highlighted;
    public boolean smallCaps;
    public boolean suppressLineNumbers;
    public boolean contextualSpacing;
    public boolean hasNumbering;

    public boolean locked;
    public boolean justify;
    public boolean expandedFlag = true;
    public int spacingAfter;
    public String fontName;
    public boolean preserveSpace = true;
    public boolean shaded;
    public int fontSize;
    public boolean bidi;
    /**
     * Hashed with hashObject and compared with MathUtil.safeEquals, while fontName and colorHex
     * are compared with StringUtils.areEqual.
     */
    public StyleState6 borderStyle;
    public boolean hasBorder;

    public RunStyle(Owner parent) {
        super(parent);
    }

    @Override
    public final void computeHash() {
        hashBool(scaleToFit);
        hashBool(fontScaled);
        hashBool(preserveSpace);
        hashInt(fontSize);
        hashBool(isBold);
        hashBool(isItalic);
        hashInt(lineHeight);
        hashBool(autoSpacing);
        hashBool(dirty);
        hashBool(hasNumbering);
        hashBool(snapToGrid);
        hashObject(borderStyle);
        hashBool(noWrap);
        hashBool(shaded);
        hashBool(framed);
        hashBool(caps);
        hashBool(hasBorder);
        hashBool(hasShadow);
        hashBool(hasOutline);
        hashBool(visible);
        hashBool(enabled);
        hashBool(italic);
        hashBool(hidden);
        hashBool(locked);
        hashBool(underline);
        hashBool(allCaps);
        hashBool(strike);
        hashInt(lineSpacing);
        hashInt(indent);
        hashInt(outlineLevel);
        hashBool(keepNext);
        hashBool(keepLines);
        hashInt(alignment);
        hashObject(fontName);
        hashObject(colorHex);
        hashInt(tabStop);
        hashBool(wrap);
        hashBool(justify);
        hashBool(rtl);
        hashInt(spacingBefore);
        hashBool(pageBreakBefore);
        hashBool(widowControl);
        hashBool(suppressLineNumbers);
        hashBool(contextualSpacing);
        hashBool(bidi);
        hashInt(spacingAfter);
        hashInt(leftIndent);
        hashInt(rightIndent);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        // Objects rejected by isSameType return false before the cast to RunStyle is reached.
        if (!isSameType(obj)) return false;

        RunStyle o = (RunStyle) obj;
        return
            (o.scaleToFit == scaleToFit) &&
              (o.fontScaled == fontScaled) && (o.preserveSpace == preserveSpace) &&
              (o.fontSize == fontSize) &&
              (o.isBold == isBold) && (o.isItalic == isItalic) &&
              (o.lineHeight == lineHeight) && (o.autoSpacing == autoSpacing) &&
              (o.dirty == dirty) && (o.hasNumbering == hasNumbering) &&
              (o.snapToGrid == snapToGrid) &&
              MathUtil.safeEquals(borderStyle, o.borderStyle) &&
              (o.noWrap == noWrap) && (o.shaded == shaded) &&
              (o.framed == framed) && (o.caps == caps) &&
              (o.hasBorder == hasBorder) && (o.hasShadow == hasShadow) &&
              (o.hasOutline == hasOutline) &&
              (o.visible == visible) && (o.enabled == enabled) &&
              (o.hidden == hidden) && (o.locked == locked) &&
              (o.italic == italic) && (o.underline == underline) &&
              (o.allCaps == allCaps) && (o.strike == strike) &&
              (o.lineSpacing == lineSpacing) && (o.indent == indent) &&
              (o.outlineLevel == outlineLevel) &&
              (o.keepNext == keepNext) && (o.keepLines == keepLines) && (o.alignment == alignment) &&
              StringUtils.areEqual(fontName, o.fontName) &&
              StringUtils.areEqual(colorHex, o.colorHex) &&
              (o.tabStop == tabStop) &&
              (o.wrap == wrap) && (o.justify == justify) &&
              (o.rtl == rtl) && (o.spacingBefore == spacingBefore) &&
              (o.pageBreakBefore == pageBreakBefore) &&
              (o.widowControl == widowControl) &&
              (o.suppressLineNumbers == suppressLineNumbers) &&
              (o.contextualSpacing == contextualSpacing) &&
              (o.bidi == bidi) && (o.spacingAfter == spacingAfter) &&
              (o.leftIndent == leftIndent) &&
              (o.rightIndent == rightIndent);
    }


    /**
     * Levels of 15 and above count: 15 gives true, 14 gives false.
     */
    public final boolean isOutlineLevel() {
        return this.outlineLevel >= 15;
    }

    /**
     * True only when hidden is set and the level is below 15; a hidden style at level 20 is not
     * globally hidden.
     */
    public final boolean isGlobalHidden() {
        return this.hidden && !this.isOutlineLevel();
    }
}
