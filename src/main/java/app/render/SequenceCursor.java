/*
 * An abstract cursor over a list of segments, tracking a position along them.
 */
package app.render;

import java.util.ArrayList;

public abstract class SequenceCursor {
    public ArrayList<SequenceListener> listeners;
    public double offset;
    public ArrayList<Segment> segments;
    public abstract boolean contains(double value);
    public int segmentIndex;
    public int index;
    public abstract boolean atEnd();
    public double position;

    /**
     * Skips consecutive type-1 segments from segmentIndex, adding each length to position, and
     * stops at the first other type or at the end.
     */
    public void advance() {
        while (this.segmentIndex < this.segments.size()) {
            Segment seg = this.segments.get(this.segmentIndex);
            if (seg.getType() != 1) {
                return;
            }
            this.position += seg.getLength();
            this.segmentIndex++;
        }
    }
}
