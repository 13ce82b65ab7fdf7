package app.document;

import java.util.ArrayList;

/**
 * A DrawingML text paragraph (a:p): its runs in order and its paragraph properties (a:pPr), which
 * also hold the paragraph's default run properties.
 */
public class Line {
    public ArrayList<DrawingPart> runs = new ArrayList<>();
    private CellBuilder format;

    /** The paragraph properties, created on first use. */
    public CellBuilder getFormat() {
        if (format == null) {
            format = new CellBuilder();
        }
        return format;
    }

    public void add(DrawingPart run) {
        runs.add(run);
    }

    /** A copy with its own paragraph properties and its own copies of the runs. */
    public Line copy() {
        Line copy = new Line();
        if (format != null) {
            copy.getFormat().setFrom(format);
        }
        for (DrawingPart run : runs) {
            copy.runs.add(run.copy());
        }
        return copy;
    }
}
