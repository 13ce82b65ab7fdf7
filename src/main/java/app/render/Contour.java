package app.render;

import java.util.ArrayList;

/**
 * The contours a stroker offsets. The holder keeps them in entries; each entry has its points,
 * its direction (0 closed, 1 open) and its join type (0 curve, 1 round, 2 miter).
 */
public final class Contour {
    public final ArrayList<Contour> entries = new ArrayList<>();
    public MhList path;
    public int direction;
    public int joinType;

    /** An empty holder. */
    public Contour() {
    }

    public Contour(MhList path, int direction, int joinType) {
        this.path = path;
        this.direction = direction;
        this.joinType = joinType;
    }
}
