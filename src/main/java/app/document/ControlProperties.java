/*
 * Exposes a content control node, held as source, through the generic properties interface. The
 * control type comes from the node, the enabled state from the lock flag and the label from the
 * tag identifier, with text for text boxes and list-item keys for dropdowns. getRawTime measures
 * the control from the layout tree, and getSnapshot puts that measurement into the inherited
 * bounds.
 */
package app.document;

import app.render.Bounds;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import java.util.ArrayList;

public final class ControlProperties extends TimeBasedNode {

    public final StructuredDocumentTag getContentControl() {
        return ((ContentControlNode)source).control;
    }

    @Override
    public final int getFieldCount() {
        return 0;
    }

    @Override
    public final int getRowCount() {
        // Controls that are not dropdowns always report 0, and dropdowns report the list's
        // selectedIndex.
        return (getIndex() != TYPE_DROPDOWN) ? 0: getContentControl().getListItems().selectedIndex;
    }

    @Override
    public final int getIndex() {
        // The private TYPE_ constants below share the values 0, 1 and 2 with ContentControlNode's
        // control types, so the two can be compared directly.
        return ((ContentControlNode)source).getControlType();
    }

    @Override
    public final boolean isEnabled2() {
        return !getContentControl().locked;
    }

    @Override
    public final String getLabelText() {
        return Integer.toString(getContentControl().sdtId);
    }

    @Override
    public final String getName() {
        if(getIndex() == TYPE_TEXT_BOX) {
            return getContentControl().getText();
        }
        return "";
    }

    @Override
    public final long getRawTime() {
        // For text boxes and dropdowns, the start edge is this node at level 2 (else its parent)
        // and the end edge is this node at level 3 (else its parent). When the two lie in
        // different stories, the width ends at the length of the start's story. For example, a
        // start of 10 and an end of 25 give a width of 15, which is packed with the story height.
        long delta = 0;
        switch(getIndex()) {
            case TYPE_TEXT_BOX:
            case TYPE_DROPDOWN:
                {
                    StoryBox story = (StoryBox)getNode().getOwner();
                    Edge before = (getNode().getLevel() == 2) ? getNode(): getNode().getParent();
                    Edge after = (getNode().getLevel() == 3) ? getNode(): getNode().getParent();
                    int end = ((StoryBox)after.getOwner() != (StoryBox)before.getOwner())
                        ? ((StoryBox)before.getOwner()).length: after.getEnd();
                    int width = end - before.start;
                    delta = MathUtil.pack(width, story.getHeight());
                }
                break;
            case TYPE_CHECKBOX:
                {
                    // Checkboxes use the height of the next sibling's style for both packed
                    // values.
                    Edge box = (getNode().getLevel() == 2) ? getNode(): getNode().getParent();
                    int value = ((BoxItem2)box.getNextSibling()).style.height;
                    delta = MathUtil.pack(value, value);
                }
                break;
            default:
                throw new IllegalStateException("Unknown control type.");
        }
        return GraphicsUtils.pointFromThousandths(delta);
    }

    @Override
    public final String getFormatCode() {
        return "";
    }

    @Override
    public final Bounds getSnapshot() {
        // Only the width changes: the low 32 bits of the packed value are read as float bits,
        // while x, y and height come from the inherited bounds.
        Bounds snapshot = super.getSnapshot();
        long delta = getRawTime();
        return new Bounds(
            snapshot.x,
            snapshot.y,
            Float.intBitsToFloat((int)delta),
            snapshot.height
        );
    }

    @Override
    public final ArrayList<String> getNames() {
        if(getIndex() != TYPE_DROPDOWN) { 
            return null;
        }
        ArrayList<String> items = new ArrayList<String>();
        for(int i = 0; i < getContentControl().getListItems().getCount(); ++i) {
            items.add(getContentControl().getListItems().getItem(i).key);
        }
        return items;
    }

    public ControlProperties(Edge node) {
        super(node);
        if(node instanceof ContentControlNode) {
            ((ContentControlNode)node).getControlType();
        }
    }

    static final private int TYPE_TEXT_BOX = 0;
    static final private int TYPE_CHECKBOX = 1;
    static final private int TYPE_DROPDOWN = 2;

}
