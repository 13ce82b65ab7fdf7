/*
 * Keeps a list of intervals together with a length, where 1073741823 marks an unbounded length.
 * shift moves every interval by logicalIndex and grows a bounded length by physicalIndex. For
 * example, [2,5] with length 10 shifted by (3, 1) becomes [5,8] with length 11. When both
 * arguments are zero, nothing happens.
 */
package app.document;

import java.util.ArrayList;

public class IndexedRanges {
    public ArrayList<Interval> ranges;
    public int length;

    public final boolean isBounded(){return this.length != 1073741823;}
    public IndexedRanges(){}
    public IndexedRanges(ArrayList<Interval> ranges, int length){
        this.ranges = ranges;
        this.length = length;
    }

    public void shift(int logicalIndex, int physicalIndex) {
        if (logicalIndex != 0 || physicalIndex != 0) {
            for(int index = 0; index < this.ranges.size(); ++index) {
                Interval range = this.ranges.get(index);
                // Each interval is replaced by a new object rather than changed in place.
                this.ranges.set(index, new Interval(range.start + logicalIndex, range.end + logicalIndex));
            }

            // The unbounded marker is left untouched, so shifting never turns it into a finite
            // length.
            if (this.length != 1073741823) {
                this.length += physicalIndex;
            }
        }
    }
}
