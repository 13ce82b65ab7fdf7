package app.document.core;

import app.render.Face;
import java.util.ArrayList;

/**
 * The faces a bevelled shape is drawn with, in the order added (front and bevel faces, sides,
 * back). fillPaths holds those with a fill (group), strokePaths those with a stroke (style).
 * capacity is the room reserved for them: the paths, their back and side faces and the bevel
 * faces.
 */
public final class PathSet {
    public final int pathCount;
    public final int capacity;
    public final ArrayList<Face> paths;
    public final ArrayList<Face> fillPaths = new ArrayList<Face>();
    public final ArrayList<Face> strokePaths = new ArrayList<Face>();

    public PathSet(final int pathCount, final int backCount, final int sideCount, final int bevelCount) {
        this.pathCount = pathCount;
        this.capacity = pathCount + backCount + sideCount + bevelCount;
        this.paths = new ArrayList<Face>(this.capacity);
    }

    public final void add(final Face[] faces) {
        for (final Face face : faces) {
            this.paths.add(face);
            if (face.group != null) {
                this.fillPaths.add(face);
            }
            if (face.style != null) {
                this.strokePaths.add(face);
            }
        }
    }
}
