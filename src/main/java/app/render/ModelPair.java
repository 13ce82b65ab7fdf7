package app.render;

/**
 * The line format of a pen: its start and end line ends, the cap kind (the shape's cap code
 * remapped 0 to 2, 1 to 0, 2 to 1), the line width in points, and state 1 once the ends
 * have been set.
 */
public class ModelPair {
    public CapParams start = new CapParams();
    public CapParams end = new CapParams();
    public int kind;
    public float width;
    public int state;

    public ModelPair() {
    }

    public ModelPair(CapParams start, CapParams end, int kind, float width) {
        this.start = start;
        this.end = end;
        this.kind = kind;
        this.width = width;
    }
}
