package app.document;

/**
 * The number state of a list label: the list (a StyleRun whose getFont() holds the nine level
 * styles), how many levels the label shows (count, the paragraph's level + 1) and the number each
 * shown level stands at. A level style's getSize() is its start value and getPosition() the level
 * after which it restarts (-1: never). LineLayout builds one from given numbers, a list paragraph
 * (PageRenderer) applies its list and level to a fresh one; BookmarkLink compares two level by
 * level.
 */
public class FontResolver3 extends TextAttributes {
    private static final int UNSET = Integer.MIN_VALUE;

    public StyleRun list;
    public int count;
    public int[] offsets;

    public FontResolver3(StyleRun list) {
        this.list = list;
        this.offsets = new int[9];
        java.util.Arrays.fill(this.offsets, UNSET);
    }

    /** The label of a list at the given level with the numbers of levels 0 to level given. */
    public FontResolver3(StyleRun list, int level, int[] offsets) {
        this.list = list;
        this.count = level + 1;
        this.offsets = offsets;
    }

    /**
     * Counts a paragraph of the list at the level: a level met for the first time (or restarted)
     * stands at its start value, else it moves on by one when advance is set; the levels above
     * that were never met stand at their start values, and deeper levels that restart after this
     * one start again.
     */
    public final void applyFont(StyleRun list, int level, boolean advance) {
        if (this.list != list) {
            this.list = list;
            java.util.Arrays.fill(this.offsets, UNSET);
        }
        for (int i = 0; i < level; i++) {
            if (offsets[i] == UNSET) {
                offsets[i] = styleAt(i).getSize();
            }
        }
        if (offsets[level] == UNSET) {
            offsets[level] = styleAt(level).getSize();
        } else if (advance) {
            offsets[level]++;
        }
        for (int i = level + 1; i < offsets.length && i < list.getFont().getCount(); i++) {
            if (styleAt(i).getPosition() >= level) {
                offsets[i] = UNSET;
            }
        }
        this.count = level + 1;
    }

    /** The style of the label's own (deepest shown) level. */
    public final Style getStyle() {
        return styleAt(count - 1);
    }

    public final Style styleAt(int level) {
        return list.getFont().get(level);
    }

    /** The number the level stands at. */
    public final int offsetAt(int level) {
        return offsets[level];
    }
}
