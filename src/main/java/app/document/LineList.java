package app.document;

import java.util.ArrayList;

/** A text body: its lines (paragraphs) in order, and its body properties (bodyPr). */
public final class LineList {
    private ArrayList<Line> lines = new ArrayList<>();
    private PropertySet properties;

    /** The body properties, created on first use. */
    public PropertySet getProperties() {
        if (properties == null) {
            properties = new PropertySet();
        }
        return properties;
    }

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
        copy.properties = properties == null ? null : properties.copyAll();
        return copy;
    }
}
