package app.document;

import app.render.GraphicsUtils;

/**
 * A paragraph's formatting as its readers and writers see it: lengths in points, read from and
 * written to the paragraph's own property set (a Block, whose lengths are twips). Values not set
 * on the block come from the block defaults.
 */
public class ParagraphFormatting {
    /** The paragraph's own properties; edits here are the paragraph's direct formatting. */
    public final Block attributes;

    public ParagraphFormatting(Block attributes) {
        this.attributes = attributes;
    }

    private int getInt(int key) {
        return ((Integer) attributes.getInheritedValue(key)).intValue();
    }

    private double getPoints(int key) {
        return GraphicsUtils.twentiethsToPoints(getInt(key));
    }

    private void setPoints(int key, double points) {
        attributes.setProperty(key, Integer.valueOf(GraphicsUtils.toTwentieths(points)));
    }

    public final int getAlignment() {
        return attributes.getAlignment();
    }

    public final void setAlignment(int alignment) {
        attributes.setAlignment(alignment);
    }

    /** The vertical alignment of text on the line (textAlignment, key 1510); 4 (auto) when unset. */
    public final int getFontAlignment() {
        Object value = attributes.getInheritedValue(1510);
        return value == null ? 4 : ((Integer) value).intValue();
    }

    /** Right-to-left paragraph (bidi, key 1560). */
    public final boolean isBidi() {
        Object value = attributes.getInheritedValue(1560);
        return value != null && ((Boolean) value).booleanValue();
    }

    /** The flow direction a writer gives: right to left when the paragraph is bidi. */
    public final boolean getFlowDirection() {
        return isBidi();
    }

    public final double getLeftIndent() {
        return getPoints(1160);
    }

    public final void setLeftIndent(double points) {
        setPoints(1160, points);
    }

    public final double getRightIndent() {
        return getPoints(1150);
    }

    /** The first-line indent in points, negative when hanging. */
    public final double getIndent() {
        return getPoints(1170);
    }

    public final double getLeftMargin() {
        return getLeftIndent();
    }

    public final double getRightMargin() {
        return getRightIndent();
    }

    /** The space before the paragraph, its top margin. */
    public final double getTopMargin() {
        return getPoints(1200);
    }

    /** The space after the paragraph, its bottom margin. */
    public final double getBottomMargin() {
        return getPoints(1220);
    }

    public final void setSpaceBefore(double points) {
        setPoints(1200, points);
    }

    public final void setSpaceAfter(double points) {
        setPoints(1220, points);
    }

    /** The line spacing in points; with rule 2 (multiple) 12 points is one line. */
    public final double getLineSpacing() {
        return GraphicsUtils.twentiethsToPoints(((LineSpacing) attributes.getInheritedValue(1650)).value);
    }

    public final int getLineSpacingRule() {
        return ((LineSpacing) attributes.getInheritedValue(1650)).rule;
    }

    public final void setLineSpacing(double points) {
        attributes.setLineSpacing(GraphicsUtils.toTwentieths(points));
    }

    public final boolean hasPageBreakBefore() {
        return ((Boolean) attributes.getInheritedValue(1060)).booleanValue();
    }

    public final int getOutlineLevel() {
        return attributes.getOutlineLevel();
    }

    /** Whether the paragraph is numbered: a list id (numId) other than 0 is in force. */
    public final boolean isListItem() {
        return attributes.getListId() != 0;
    }

    /** The paragraph's shading (key 1460), or null when none is set. */
    public final Shading getBrushInfo() {
        return (Shading) attributes.getInheritedValue(1460);
    }

    /** The tab stops set on the paragraph, created empty on the first call that needs them. */
    public final TabList2 getTabStops() {
        TabList2 tabs = attributes.getTabStops();
        if (tabs == null) {
            tabs = new TabList2();
            attributes.setProperty(1140, tabs);
        }
        return tabs;
    }
}
