package app.document;

import java.util.ArrayList;

/** The lines of a text paragraph, in order. */
public final class LineList {
    private ArrayList<Line> lines = new ArrayList<>();

    public void add(Line line) {
        lines.add(line);
    }

    public ArrayList<Line> getLines() {
        return lines;
    }

    public ArrayList<Line> getItems() {
        return lines;
    }

    /** A list of the same lines; adding to or removing from one leaves the other as it is. */
    public LineList copy() {
        LineList copy = new LineList();
        copy.lines = new ArrayList<>(lines);
        return copy;
    }
}
