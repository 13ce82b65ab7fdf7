package app.document;

/**
 * A marker's box in the layout tree: the master, start or end box a MarkerSlots holds (the start
 * and end boxes bound a selection). slots is the holder, set by MarkerSlots.setMarker.
 */
public class MarkerValue extends BoxItem2 {

    public MarkerSlots slots;
}
