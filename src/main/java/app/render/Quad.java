package app.render;

/** A quadrilateral by its four corners (packed points) in drawing order. */
public class Quad {
    public long pointA;
    public long pointB;
    public long pointC;
    public long pointD;

    public Quad(long pointA, long pointB, long pointC, long pointD) {
        this.pointA = pointA;
        this.pointB = pointB;
        this.pointC = pointC;
        this.pointD = pointD;
    }
}
