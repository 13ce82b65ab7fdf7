package app.document;

import app.render.GraphicsUtils;

/**
 * A paragraph's formatting with its frame (w:framePr) read as ParagraphWriter writes it: positions,
 * sizes and spacing in points, the anchors, alignments and height rule as ParagraphPropertyReader
 * stores their codes (keys 1290 x alignment, 1292 x, 1300 y alignment, 1302 y, 1310 width, 1320/1330
 * horizontal/vertical anchor, 1430 height and rule, 1490 vertical space, 1500 horizontal space).
 * Paragraph.getFrame returns one; ParagraphWriter also reads the inherited ParagraphFormatting members
 * (the left indent) from it.
 */
public class FrameFormat extends ParagraphFormatting {
    public FrameFormat(Block attributes) {
        super(attributes);
    }

    private int getInt(int key) {
        Object value = attributes.getInheritedValue(key);
        return value == null ? 0 : ((Integer) value).intValue();
    }

    private float getPoints(int key) {
        return (float) GraphicsUtils.twentiethsToPoints(getInt(key));
    }

    private HeightRuleValue getHeightValue() {
        return (HeightRuleValue) attributes.getInheritedValue(1430);
    }

    /** The horizontal position (x), 0 when unset. */
    public final float getLeft() {
        return getPoints(1292);
    }

    /** The vertical position (y), 0 when unset. */
    public final float getTop() {
        return getPoints(1302);
    }

    public final float getWidth() {
        return getPoints(1310);
    }

    public final float getHeight() {
        HeightRuleValue height = getHeightValue();
        return height == null ? 0f : (float) GraphicsUtils.twentiethsToPoints(height.height);
    }

    /** 0 when the frame takes at least its height, another rule when it takes exactly that. */
    public final int getHeightRule() {
        HeightRuleValue height = getHeightValue();
        return height == null ? 0 : height.rule;
    }

    public final float getHorizontalSpace() {
        return getPoints(1500);
    }

    public final float getVerticalSpace() {
        return getPoints(1490);
    }

    /** 0 text (margin), 1 page, 2 paragraph. */
    public final int getVerticalAnchor() {
        return getInt(1330);
    }

    /** 0 none, 1 left, 2 center, 3 right, 4 inside, 5 outside. */
    public final int getHorizontalAlignment() {
        return getInt(1290);
    }

    /** -1 inline, 0 none, 1 top, 2 center, 3 bottom, 4 inside, 5 outside. */
    public final int getVerticalAlignment() {
        return getInt(1300);
    }
}
