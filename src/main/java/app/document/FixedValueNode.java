/*
 * A parse node of type 8 and size 1 that never matches a name and adopts every item offered as a
 * child.
 */
package app.document;

import app.render.MathUtil;

public final class FixedValueNode extends NodeList2 {
    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public final boolean matchAt(String name, int mode) {
        return false;
    }

    @Override
    public final byte getType() {
        return 8;
    }

    @Override
    public final boolean accepts(ParseNode item) {
        // The item is added to the children and re-parented here, and the call always reports
        // acceptance.
        MathUtil.addItem(this.children, item);
        item.parent = this;
        return true;
    }
}
