package app.document;

/**
 * A chart style's marker layout (cs:dataPointMarkerLayout): the marker symbol name (empty for
 * none given) and its size in points (0 for none given).
 */
public final class TableStyleMarker {
    public String symbol;
    public int size;
}
