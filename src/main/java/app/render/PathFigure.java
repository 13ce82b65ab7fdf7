package app.render;

/** The figure an EMF path is building: its points and whether it was closed. */
public class PathFigure {
    public final LongList points = new LongList();
    public boolean closed;

    public final boolean isEmpty() {
        return points.size == 0;
    }
}
