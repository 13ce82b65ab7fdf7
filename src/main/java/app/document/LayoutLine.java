package app.document;

/**
 * A line of a layout run (BreakResolver walks a run's lines and the block boxes on each). The
 * run's last line, once it holds no box, only closes the run: isEnd tells it apart.
 */
public class LayoutLine extends Container2 {

    /** True for the closing line of the run: no line follows it and it holds no box. */
    public boolean isEnd() {
        return this.next == null && this.firstChild == null;
    }
}
