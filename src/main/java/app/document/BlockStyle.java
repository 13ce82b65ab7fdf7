package app.document;

/**
 * The block style a layout block carries (LayoutBlock.data) and a line item is set in
 * (BoxItem2.getBlockStyle): its kind and whether it draws the block's effect.
 * XmlUtil.hasDrawingEffect reads the effect of a block layer; LineFitter.computeWrap reads the kind
 * (kind 7 is never hyphenated) and compares neighbouring items' block styles by identity, so the
 * items of one block share one instance. Nothing in the tree creates it yet.
 */
public final class BlockStyle {
    public final int type;
    /** Whether the block's drawing effect is on; off unless set (the project's own choice). */
    public BooleanValue2 effect = BooleanValue2.OFF;

    public BlockStyle(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
