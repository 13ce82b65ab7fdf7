/*
 * Wraps a structured document tag as a tree node that can hold children, with its own level and
 * parent link, and sorts the tag's numeric SDT type into one of four control kinds. getControlType
 * drives isChecked, which reads the checkbox's displayed symbol and compares it with the tag's
 * configured checked and unchecked symbols.
 */
package app.document;

public class ContentControlNode extends FieldNode4 {

    public int level;
    public ContentControlNode parent;

    public StructuredDocumentTag control;
    public int pendingIndex;

    @Override
    public final BoxItem2 copy() {
        ContentControlNode cp = new ContentControlNode(control);
        cp.level = level;
        copyAttributesTo(cp);
        return cp;
    }

    @Override
    public final void setParent(BoxItem2 paragraph) {
        parent = (ContentControlNode)paragraph;
    }

    @Override
    public final BoxItem2 getParent() {
        return parent;
    }

    @Override
    public final int getLevel() {
        return level;
    }

    @Override
    public final boolean supportsChildren() {
        return true;
    }

    public final int getControlType() {
        switch(control.getSdtType()) {
            case 11:
            case 12:
                return CONTROL_TYPE_TEXT;
            case 4:
            case 5:
                return CONTROL_TYPE_COMBO;
            case 13:
                return CONTROL_TYPE_CHECKBOX;
        }
        return CONTROL_TYPE_OTHER;
    }

    public ContentControlNode(StructuredDocumentTag control) {
        this.control = control;
    }

    @Override
    public final boolean isChecked() {
        if(getControlType() == CONTROL_TYPE_CHECKBOX) {
            StructuredDocumentTag tag = control;
            tag.checkType(tag.getSdtType() == 13, "ContentChecked is only accessible for Checkbox SDT type.");
            Node2 attribute = tag.findChildAt(21, 0, true);
            Text2 state = (Text2)(!Text2.class.isInstance(attribute) ? null: attribute);
            // the checkbox state is the single symbol character currently shown
            if(state != null) {
                String text = state.text;
                if(text.length() == 1) {
                    char symbol = text.charAt(0);
                    // typeData is cast to CheckboxSymbols, so every checkbox tag must hold that
                    // type there.
                    CheckboxSymbols symbols = (CheckboxSymbols)tag.typeData;
                    if(symbol == symbols.checkedSymbol.charCode) {
                        return true;
                    }
                    if(symbol == symbols.uncheckedSymbol.charCode) {
                        return false;
                    }
                }
            }
            throw new IllegalStateException("Please report exception.");
        }
        return false;
    }

    static final protected int CONTROL_TYPE_TEXT = 0;
    static final protected int CONTROL_TYPE_CHECKBOX = 1;
    static final protected int CONTROL_TYPE_COMBO = 2;
    static final private int CONTROL_TYPE_OTHER = 255;

}
