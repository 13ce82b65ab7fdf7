package app.document;

import java.util.ArrayList;

/**
 * Converts block nodes into output elements through its element handlers (ElementHandler's
 * converter sense; NestedElementHandler registers itself here), writing them to its writer.
 */
public class DocumentConverter {
    public final OutputWriter writer;
    public ConversionState state;

    /** The handlers made for this converter, in the order made. */
    public final ArrayList<ElementHandler> handlers = new ArrayList<>();

    public DocumentConverter(OutputWriter writer, ConversionState state) {
        this.writer = writer;
        this.state = state;
    }

    /** Hands the node to each handler of the given kind. */
    public void convert(BlockNode node, int kind) {
        for (ElementHandler handler : handlers) {
            if (handler.kind == kind) {
                handler.convert(node, state);
            }
        }
    }
}
