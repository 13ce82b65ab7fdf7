package app.render;

/** Where a measured box sits. */
public class Placement {
    public Bounds bounds;

    public Placement(Bounds bounds) {
        this.bounds = bounds;
    }
}
