package app.document;

import app.render.Bounds;
import app.render.IndexedNodeMap;
import app.render.MathUtils;
import java.util.ArrayList;

/**
 * The data labels of a pie in slice order around it (the timeline, index 0 first), and the moves
 * that spread the labels that run together on one side: PieSeriesLayout.render finds the runs,
 * places each run outward from its middle label with placeLabel and pushes on the labels past it
 * with cascadeLabels. Slices go clockwise, so going forward (to a higher index) moves a label
 * down on the right half of the pie and up on the left half; labels move only vertically.
 * Labels with a custom layout, or without a shape, are not in the timeline and never move.
 */
public final class LabelLayout {

    /** A run of labels: the index of its first label and how many labels it holds. */
    public static final class IndexPair {
        public final int first;
        public final int second;

        public IndexPair(int first, int second) {
            this.first = first;
            this.second = second;
        }

        public boolean isEven() {
            return this.second % 2 == 0;
        }
    }

    public final IndexedNodeMap<DataLabelLayout> timeline;

    public LabelLayout(ArrayList<DataLabelLayout> items) {
        this.timeline = new IndexedNodeMap<>(items.size());
        int index = 0;
        for (DataLabelLayout item : items) {
            if (item != null && item.shape != null && item.dataPoint.getCustomLayout() == null) {
                this.timeline.put(index++, item, true);
            }
        }
    }

    /** An index taken round the ring, so -1 is the last label and count the first. */
    public int wrapIndex(int index) {
        int count = this.timeline.count;
        return ((index % count) + count) % count;
    }

    public DataLabelLayout getLabelAt(int index) {
        return this.timeline.get(wrapIndex(index));
    }

    /** The angle of the label's anchor on the pie, in degrees from 0 to 360, clockwise. */
    public double getMinutes(int index) {
        return getLabelAt(index).getAngle();
    }

    /**
     * The half of the pie an angle falls in: across the vertical axis (0 right, 1 left) when
     * horizontal, else across the horizontal axis (0 lower, 1 upper).
     */
    public static int quadrantSide(double angle, boolean horizontal) {
        double degrees = MathUtils.normalizeDegrees(angle);
        if (horizontal) {
            return degrees > 90.0 && degrees < 270.0 ? 1 : 0;
        }
        return degrees > 180.0 ? 1 : 0;
    }

    /** True when the two labels run together: their bounds overlap, so they must be spread. */
    public static boolean isSeparated(DataLabelLayout first, DataLabelLayout second) {
        return first.bounds.intersects(second.bounds);
    }

    /**
     * Moves the label clear of the given bounds on the forward or backward side and returns its
     * bounds. A label that already lies past them on that side stays where it is.
     */
    public Bounds placeLabel(int index, Bounds from, boolean forward) {
        DataLabelLayout label = getLabelAt(index);
        boolean down = forward == (quadrantSide(label.getAngle(), true) == 0);
        Bounds bounds = label.bounds;
        if (down) {
            float shift = from.getBottom() - bounds.y;
            if (shift > 0.0f) {
                label.offset(0.0f, shift);
            }
        } else {
            float shift = from.y - bounds.getBottom();
            if (shift < 0.0f) {
                label.offset(0.0f, shift);
            }
        }
        return label.bounds;
    }

    /**
     * Pushes on, label by label from the one after index (before it when not forward), every label
     * that runs into the labels moved so far; stops at the first label that is clear of them.
     */
    public void cascadeLabels(int index, Bounds from, boolean forward) {
        Bounds moved = from;
        int step = forward ? 1 : -1;
        for (int i = 1; i < this.timeline.count; i++) {
            DataLabelLayout label = getLabelAt(index + step * i);
            if (!label.bounds.intersects(moved)) {
                return;
            }
            moved = Bounds.union(moved, placeLabel(index + step * i, moved, forward));
        }
    }
}
