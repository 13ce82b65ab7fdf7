package app.document;

import java.util.List;

/**
 * A cursor over the boxes of a layout part that can be placed on one box and stepped either way.
 * It starts before the first box; moveNext and movePrevious return false once they step off an
 * end, and current is the box the cursor stands on.
 */
public final class BoxIterator {
    private final List<BoxItem2> boxes;
    private int index = -1;

    public BoxIterator(List<BoxItem2> boxes) {
        this.boxes = boxes;
    }

    /** Places the cursor on box (the same object); before the first box when the part lacks it. */
    public void seek(BoxItem2 box) {
        this.index = -1;
        for (int i = 0; i < this.boxes.size(); i++) {
            if (this.boxes.get(i) == box) {
                this.index = i;
                return;
            }
        }
    }

    public boolean moveNext() {
        if (this.index + 1 < this.boxes.size()) {
            this.index++;
            return true;
        }
        this.index = this.boxes.size();
        return false;
    }

    public boolean movePrevious() {
        if (this.index - 1 >= 0) {
            this.index--;
            return true;
        }
        this.index = -1;
        return false;
    }

    public BoxItem2 current() {
        return this.boxes.get(this.index);
    }
}
