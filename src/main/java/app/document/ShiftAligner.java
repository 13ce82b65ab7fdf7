package app.document;

import java.util.ArrayList;

/**
 * Vertical page alignment 1 (center) and 3 (bottom): every section moves down by half the free
 * room, or by all of it.
 */
public final class ShiftAligner extends VerticalAligner {
    public final int alignment;

    public ShiftAligner(BlockBox2 page, int alignment) {
        super(page);
        this.alignment = alignment;
    }

    /** The section boxes among the collected page children, in order. */
    public static ArrayList<LayoutBox4> sectionsOf(ArrayList list) {
        ArrayList<LayoutBox4> sections = new ArrayList<>();
        for (Object item : list) {
            if (item instanceof LayoutBox4) {
                sections.add((LayoutBox4) item);
            }
        }
        return sections;
    }

    @Override
    public void apply() {
        ArrayList<LayoutBox4> sections = sections();
        int free = freeSpace(sections);
        int shift = alignment == 1 ? free / 2 : free;
        if (shift == 0) {
            return;
        }
        for (LayoutBox4 section : sections) {
            section.top += shift;
        }
    }
}
