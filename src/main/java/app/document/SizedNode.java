/*
 * A single-glyph box item whose text is one of two fixed characters chosen by isChecked. Its width
 * is doubled unless the settings ask for single width, and its level is a depth that copyNode
 * carries over.
 */
package app.document;

public class SizedNode extends BoxItem2 {

    @Override
    public final int getTotalWidth() {
        // Example: base width 10, doubled, with extra width 3, gives 23.
        return getBaseWidth() * (isDoubled() ? 2 : 1) + context.extraWidth;
    }

    @Override
    public final boolean isDoubled() {
        // A node with no root node is never doubled.
        return getRootNode() != null && !getSettings().singleWidth;
    }

    @Override
    public final boolean hasDefaultStyle() {
        return getStyleId() == 5121;
    }

    @Override
    public final String getText() {
        if (isChecked()) {
            return "\uf021";
        } else {
            return "\uf022";
        }
    }

    @Override
    public final int getType() {
        return 12803;
    }

    @Override
    public final int getGlyphCount() {
        return 1;
    }

    @Override
    public final int getSpan() {
        return 1;
    }

    @Override
    public final int getLevel() {
        return depth;
    }

    @Override
    public BoxItem2 copyNode() {
        SizedNode cn = new SizedNode();
        cn.depth = depth;
        copyAttributesTo(cn);
        return cn;
    }

    public int depth;

    public SizedNode() {
        depth = 0;
    }

    public boolean isSpacer() {
        return false;
    }

}
