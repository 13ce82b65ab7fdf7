package app.document;

/**
 * The web video of a drawing (wp15:webVideoPr), which a drawing's properties keep as tabs: the
 * HTML that embeds the video and the size of the embedded frame.
 */
public final class TabStops implements Cloneable {
    public String html;
    public int width;
    public int height;

    /**
     * The fields are a string and numbers, so the copy shares nothing that changes.
     */
    public final TabStops copy() {
        try {
            return (TabStops) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
