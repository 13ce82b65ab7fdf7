package app.document;

import java.util.ArrayList;

/**
 * What a list pass writes to (DrawContext.output): nodes of the document it writes for, in the
 * order written (BulletPropertyApplier ends a named list with an EndNode), and laid-out sections,
 * which each writer takes in its own way (ListWriter keeps their content's children).
 */
public abstract class NodeWriter {
    public BaseNode2 document;
    public final ArrayList<Node2> nodes = new ArrayList<>();

    /** Appends the node to the nodes written. */
    public void write(Node2 node) {
        nodes.add(node);
    }

    public abstract void write(TextRunLayout section);

    /** Property maps written (ParagraphPropertyReader.closeSection), each a copy, in order. */
    public final ArrayList<PropertyMap> propertyMaps = new ArrayList<>();
    public boolean closed;

    /**
     * Writes a copy of the map; with a base map, only the entries whose value differs from the
     * base's are kept.
     */
    public void append(PropertyMap properties, PropertyMap base) {
        if (closed) {
            throw new IllegalStateException("The writer is closed.");
        }
        PropertyMap written = properties.copy();
        if (base != null) {
            for (int i = written.getCount() - 1; i >= 0; i--) {
                int key = written.getKeyAt(i);
                Object value = written.getValueAt(i);
                if (base.hasProperty(key) && java.util.Objects.equals(base.getProperty(key), value)) {
                    written.removeAt(i);
                }
            }
        }
        propertyMaps.add(written);
    }

    /** Ends the writing; later appends throw. */
    public void close() {
        closed = true;
    }
}
