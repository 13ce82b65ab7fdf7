/*
 * Holds paragraph and field-state lists. acceptsFrame always refuses, and hasTrailingNode is true
 * when findChildAt finds a child of kind 9 or 10.
 */
package app.document;

import java.util.ArrayList;

public class RtfStateList {
    public ArrayList<Paragraph> pageChildren = new ArrayList<>();
    public ArrayList<FieldState> styleChildren = new ArrayList<>();

    public boolean acceptsFrame(SlotNode slot) {
        return false;
    }

    public boolean hasTrailingNode(Paragraph picture) {
        if (picture.findChildAt(9, 0, true) != null) {
            return true;
        }
        if (picture.findChildAt(10, 0, true) != null) {
            return true;
        }
        return false;
    }
}
