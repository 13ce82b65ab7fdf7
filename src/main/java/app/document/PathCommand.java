package app.document;

/**
 * One segment command of a shape path (pSegmentInfo): its kind (line, curve, move, close, end
 * and the escape kinds from 160 on) and how many times it repeats.
 */
public final class PathCommand {
    public final int kind;
    public final int count;

    public PathCommand(int kind, int count) {
        this.kind = kind;
        this.count = count;
    }
}
