package app.document;

/**
 * A marker at the opening or closing edge of a column block. An active marker takes part in the
 * layout; its state says where its layout stands (ColumnLayout2 sets 3 on the markers of the
 * blocks after a removed one, whose positions must be worked out again).
 */
public class EdgeMarker {
    public boolean active;
    public int state;

    public void setState(int state) {
        this.state = state;
    }
}
