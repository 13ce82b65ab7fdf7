package app.document;

import java.util.Arrays;

/**
 * The paragraph boxes LayoutBuilder hangs the stories of modes 2, 3 and 4 under, one slot per mode,
 * and the box layout resumes at (null for a fresh layout). A slot holds PLACEHOLDER until it is
 * first looked up; the lookup result, even null, then replaces it.
 */
public final class LayoutSlots {

    /** Marks a slot not yet resolved. */
    public static final CommentItem PLACEHOLDER = new CommentItem();

    /** The box layout resumes at, or null. */
    public final BoxItem2 ownerBox;

    /** The slot of each mode, indexed by slotIndex. */
    public final CommentItem[] slots = new CommentItem[3];

    public LayoutSlots(BoxItem2 ownerBox) {
        this.ownerBox = ownerBox;
        Arrays.fill(slots, PLACEHOLDER);
    }

    /** The slot of mode 2, 3 or 4 (0, 1, 2). */
    public static int slotIndex(int mode) {
        if (mode < 2 || mode > 4) {
            throw new IllegalArgumentException("mode " + mode + " has no slot");
        }
        return mode - 2;
    }
}
