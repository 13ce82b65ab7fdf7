package app.document;

/**
 * The line item of a named event in the text (a marker the page output names, drawn by
 * DocumentRenderer.drawNamedEvent as a NamedEvent at the item's position): its type (only type 2 is
 * drawn) and its name.
 * Abstract: each concrete item answers its own type code (Edge.getKind/getType/getTypeCode).
 */
public abstract class EventBox extends BoxItem2 {
    public int eventType;
    public String label;

    public final int eventType() {
        return eventType;
    }

    public final String label() {
        return label;
    }
}
