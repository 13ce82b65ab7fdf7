package app.document;

/**
 * Reads a w:fldData element met among paragraph content (BodyElementHandler): the custom data of
 * a field (ECMA-376 Part 1, 17.16.8), base64 text. The decoded bytes go to the field whose start
 * comes last before the element in the current node, the field the data belongs to; with no such
 * field start the data is dropped.
 */
public final class FieldDataReader {
    private FieldDataReader() {
    }

    public static void handle(ReaderContext context) {
        XmlReader2 reader = context.getReader();
        String text = reader.readText();
        FieldNode start = lastFieldStart(context.currentNode);
        if (start == null) {
            return;
        }
        try {
            start.fieldData = java.util.Base64.getMimeDecoder().decode(text == null ? "" : text.trim());
        } catch (IllegalArgumentException e) {
            // Text that is no base64 gives no data; a warning is left on the reader as for other
            // values it cannot read.
            reader.warn(65536, 13, "Invalid field data in 'fldData' element.");
        }
    }

    /** The last field start in document order within node, or null. */
    public static FieldNode lastFieldStart(Node2 node) {
        if (node instanceof FieldNode) {
            return (FieldNode) node;
        }
        if (node instanceof Container) {
            for (Node2 child = ((Container<?>) node).lastChild; child != null; child = child.previousSibling) {
                FieldNode found = lastFieldStart(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
