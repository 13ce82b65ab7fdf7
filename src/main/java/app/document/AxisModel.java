package app.document;

import java.util.ArrayList;

/**
 * The text properties of a chart element (c:txPr): body properties, list style and paragraphs.
 * ChartElementReader.readTxPr fills it and XmlUtil.writeTextProperties writes it back.
 */
public class AxisModel {
    /** The a:bodyPr values (insets, columns, wrap, anchor), or null when none was read. */
    public PropertySet bodyProperties;

    public ListStyle listStyle;

    public ArrayList<Line> paragraphs = new ArrayList<>();

    /** The body properties, created on first use. */
    public final PropertySet getPropertySet() {
        if (bodyProperties == null) {
            bodyProperties = new PropertySet();
        }
        return bodyProperties;
    }

    /** The paragraph the writer writes: the first one, added when there is none (a txPr holds one). */
    public final Line getParagraph() {
        if (paragraphs.isEmpty()) {
            paragraphs.add(new Line());
        }
        return paragraphs.get(0);
    }

    /** Nothing read: no body properties, list style or paragraph. */
    public final boolean isEmpty() {
        return (bodyProperties == null || bodyProperties.isEmpty()) && listStyle == null && paragraphs.isEmpty();
    }

    /** A copy with its own body properties and paragraph list; the list style and paragraphs are shared. */
    public final AxisModel copy() {
        AxisModel copy = new AxisModel();
        copy.bodyProperties = bodyProperties == null ? null : bodyProperties.copyAll();
        copy.listStyle = listStyle;
        copy.paragraphs = new ArrayList<>(paragraphs);
        return copy;
    }
}
