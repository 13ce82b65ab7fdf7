package app.document;

/** The arrowhead at one end of a line: its kind, width and length. */
public final class LineEnd {
    public int type;
    public double width;
    public double length;
}
