package app.document;

/**
 * What LineBreaker3.breakLines returns: the line it stopped at and its status (0: the walk ended
 * normally; 3: a rejected layout that reset float clearings; 5: any other rejection, the line
 * reattached to its owner). BreakResolver takes a nonzero status as the break type.
 */
public final class LineResult {
    public final Container4 node;
    public final int code;

    public LineResult(Container4 node, int code) {
        this.node = node;
        this.code = code;
    }
}
