package app.document;

import app.render.ThousandthsRect;
import java.util.ArrayList;

/**
 * A band of a text line around a frame that text wraps (ColumnLayout3): the frame, the band's
 * rectangle, the other obstacles that overlap it and an optional vertical limit. Subclasses give
 * the band's left and right bounds at a position, where it may be placed and what it clips.
 */
public abstract class BandLayout {
    public LayoutFrame frame;
    /** The band's rectangle, in thousandths of a point. */
    public ThousandthsRect bounds;
    /** The obstacles the band must keep clear of. */
    public ArrayList<ThousandthsRect> obstacles = new ArrayList<>();
    /** The vertical span the band is limited to, or null for none. */
    public Interval limit;

    public BandLayout(LayoutFrame frame, ThousandthsRect bounds) {
        this.frame = frame;
        this.bounds = bounds;
    }

    public final int getWrapMode() {
        return frame.settings.wrapMode;
    }

    public final boolean hasLimit() {
        return limit != null;
    }

    public final void addObstacle(ThousandthsRect obstacle) {
        obstacles.add(obstacle);
    }

    /** The band is available from its top down to its bottom, and within its limit if it has one. */
    public boolean isAvailableAt(int y) {
        if (y < bounds.y || y >= bounds.y + bounds.height) {
            return false;
        }
        return !hasLimit() || (limit.start <= y && y < limit.end);
    }

    public abstract int getLeftBound(int y);

    public abstract int getRightBound(int y);

    public abstract boolean isVisibleAt(int y, int height);

    public abstract Interval getBoundsOf(LineLayout layout);

    public abstract boolean canPlaceAt(int y, int height);

    public abstract long getOffsetX(long y);

    public abstract Interval getClipRegion(LineLayout layout);
}
