package app.document;

import java.util.ArrayList;

/**
 * Moves a finished page's section boxes down inside the room the page leaves below them, as the
 * sections' vertical page alignment asks (PageLayoutEngine picks the kind from the first
 * section). The room runs from the bottom of the last section to the page's content limit
 * (BlockBox2.computeMaxTop, which the footer caps).
 */
public abstract class VerticalAligner {
    public final BlockBox2 page;

    protected VerticalAligner(BlockBox2 page) {
        this.page = page;
    }

    public abstract void apply();

    /** A section can be spread when it holds more than one box to set apart. */
    public static boolean isSpreadable(LayoutBox4 section) {
        return section.firstChild != null && section.firstChild != section.lastChild;
    }

    /** A section can be shifted when it holds content; an empty one keeps its place. */
    public static boolean canShift(LayoutBox4 section) {
        return section.firstChild != null;
    }

    /** The page's section boxes, first to last. */
    protected final ArrayList<LayoutBox4> sections() {
        return ShiftAligner.sectionsOf(page.collectSections((LayoutBox4) page.firstChild, page.lastChild));
    }

    /** The room between the last section's bottom and the page's content limit, never negative. */
    protected final int freeSpace(ArrayList<LayoutBox4> sections) {
        if (sections.isEmpty()) {
            return 0;
        }
        LayoutBox4 last = sections.get(sections.size() - 1);
        return Math.max(0, page.computeMaxTop(false) - (last.top + last.getHeight()));
    }
}
