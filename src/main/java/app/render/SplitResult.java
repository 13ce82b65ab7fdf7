package app.render;

/** Two outlines split where they cross, and the crossing point when there is one. */
public class SplitResult {
    public Outline first;
    public Outline second;
    public boolean hasPoint;
    public long point;
}
