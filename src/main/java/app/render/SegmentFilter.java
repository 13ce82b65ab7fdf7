package app.render;

/**
 * Tells whether a point (x and y packed as float bits, x in the low word) belongs to a piece of
 * geometry, such as a segment of a polygon being clipped.
 */
public interface SegmentFilter {
    boolean accepts(long point);
}
