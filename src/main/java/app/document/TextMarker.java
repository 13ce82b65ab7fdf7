package app.document;

/**
 * A list item marker shown as text: a number formatted in its level's style ("3.", "1.2"), or
 * text the HTML gives for the marker.
 */
public final class TextMarker extends ListMarker {
    public TextMarker(LevelRef level, String text, boolean standalone) {
        super(level, text, standalone);
    }
}
