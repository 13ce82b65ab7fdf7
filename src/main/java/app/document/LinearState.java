package app.document;

import java.util.ArrayList;

/**
 * One pass of a linear layout over its children: the items in line order, the next position
 * (offset), the span the placed items cover (minPosition to maxPosition), the line's extent
 * across its axis, and whether any item was placed.
 */
public final class LinearState {
    public LinearConfig config;
    public ArrayList<LinearItem> items = new ArrayList<>();
    public float offset;
    public float minPosition = Float.POSITIVE_INFINITY;
    public float maxPosition = Float.NEGATIVE_INFINITY;
    public float crossAxis;
    public boolean empty = true;

    /** The viewport (the drawing's size) bounds the items when they are measured, not here. */
    public LinearState(LinearConfig config, long viewport) {
        this.config = config;
    }

    /**
     * Sets the line's cross extent to the largest scaled extent of the items that are placed. An
     * empty line's span becomes 0 to 0.
     */
    public final void adjust() {
        float cross = 0.0F;
        for (LinearItem item : this.items) {
            if (!item.fixed) {
                cross = Math.max(cross, item.alignment * item.scale);
            }
        }
        this.crossAxis = cross;
        if (this.empty) {
            this.minPosition = 0.0F;
            this.maxPosition = 0.0F;
        }
    }

    /** The packed size of the line: its span along the axis and its extent across it. */
    public final long extent() {
        adjust();
        return this.config.direction.pack(this.maxPosition - this.minPosition, this.crossAxis);
    }
}
