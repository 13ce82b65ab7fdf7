package app.document;

/**
 * The start of a content control among a line's runs: TextRunLayout opens one on its render target
 * for each control run it reaches, and the target reads the control run back through getItem.
 */
public final class ControlStart extends MediaItem {

    public ControlStart(Edge control) {
        super(control);
    }

    /** The control's run (a ContentControlNode). */
    public final BoxItem2 getItem() {
        return (BoxItem2)this.source;
    }
}
