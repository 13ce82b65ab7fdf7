/*
 * Serialises the block node with ChartXmlWriter and stores the bytes in the shape's attribute 780.
 */
package app.document;

public final class BinaryFieldWriter extends Command {

    @Override
    public final void write(BlockNode node, ShapeNode shape) {
        byte[] binaryData = ChartXmlWriter.serialize(node, false);

        // Add binary data.
        shape.attributes.set(780, binaryData);
    }

    public BinaryFieldWriter(Document2 doc) {
        super(doc, 10);
    }
}
