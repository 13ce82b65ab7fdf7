package app.document;

/**
 * The element an ElementHandler makes for a block node: the node and the attributes to write
 * with it (keyed by property id; NestedElementHandler sets 780).
 */
public class OutputElement {

    /** Attribute values by property id. */
    public static final class Attributes extends PropertyMap {
        public void set(int key, Object value) {
            setProperty(key, value);
        }

        public Object get(int key) {
            return getProperty(key);
        }
    }

    public final BlockNode node;
    public final Attributes attributes = new Attributes();

    public OutputElement(BlockNode node) {
        this.node = node;
    }

    /** Writes this element to the writer. */
    public void writeTo(OutputWriter writer) {
        writer.write(this);
    }
}
