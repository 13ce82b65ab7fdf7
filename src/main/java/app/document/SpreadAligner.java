package app.document;

import java.util.ArrayList;

/**
 * Vertical page alignment 2 (justified): the free room is shared out evenly between the boxes the
 * sections hold, so the first stays at the top and the last ends at the page's content limit.
 * Boxes inside a section move within it and the section grows by what its boxes moved.
 */
public final class SpreadAligner extends VerticalAligner {

    public SpreadAligner(BlockBox2 page) {
        super(page);
    }

    @Override
    public void apply() {
        ArrayList<LayoutBox4> sections = sections();
        int free = freeSpace(sections);
        int count = 0;
        for (LayoutBox4 section : sections) {
            for (Edge child = section.firstChild; child != null; child = child.getNext()) {
                ++count;
            }
        }
        if (free == 0 || count < 2) {
            return;
        }
        // With 3 boxes and 100 free, the second moves 50 and the third 100.
        int index = 0;
        int moved = 0;
        for (LayoutBox4 section : sections) {
            int before = moved;
            section.top += before;
            for (Edge child = section.firstChild; child != null; child = child.getNext()) {
                moved = (int) ((long) free * index / (count - 1));
                child.top += moved - before;
                ++index;
            }
            section.height += moved - before;
        }
    }
}
