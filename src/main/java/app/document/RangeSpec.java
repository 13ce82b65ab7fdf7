package app.document;

import app.render.DateTime;

/**
 * Who a tracked change is recorded under and when (Document2.rangeMarkers): XmlUtil.writeRange
 * and addRangeMarker put start and end into the change runs of the nodes they mark, as a Record's
 * author and date.
 */
public final class RangeSpec {
    /** The author of the change. */
    public String start;
    /** The time of the change. */
    public DateTime end;

    public RangeSpec(String start, DateTime end) {
        this.start = start;
        this.end = end;
    }
}
