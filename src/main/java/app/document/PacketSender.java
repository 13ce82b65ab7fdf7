package app.document;

public final class PacketSender extends Command {

    @Override
    public final void write(BlockNode document, ShapeNode packet) {
        // The whole document is serialized on each write and written under code 780.
        byte[] payload = ChartXmlWriter.saveToBytes(document, true);
        packet.payloadWriter.write(780, payload);
    }

    public PacketSender(Document2 document) {
        super(document, 31);
    }
}
