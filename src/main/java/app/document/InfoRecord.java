package app.document;

import app.render.BitOps;
import app.render.ByteReader;

/**
 * The shape record of a shape container (OfficeArtFSP, MS-ODRAW, record 0xF00A; the header's
 * instance is the shape type): the shape id (layoutIndex) and the flag word. Flags: 0x1 group,
 * 0x2 child, 0x4 patriarch, 0x8 deleted, 0x10 OLE shape, 0x20 has master, 0x40 flipped
 * horizontally, 0x80 flipped vertically, 0x100 connector, 0x200 has anchor, 0x400 background,
 * 0x800 has shape type.
 */
public final class InfoRecord extends DataBlock {
    public int layoutIndex;
    public int flags;

    public InfoRecord() {
        super(61450, 2);
    }

    public final void setFlipH(boolean flipped) {
        flags = BitOps.setFlag(flags, 0x40, flipped);
    }

    public final void setFlipV(boolean flipped) {
        flags = BitOps.setFlag(flags, 0x80, flipped);
    }

    /** The background shape has no anchor. */
    public final boolean skipsAnchor() {
        return (flags & 0x400) != 0;
    }

    /** A shape without its own shape type (no 0x800 flag) takes it from its master. */
    public final boolean needsFixup() {
        return (flags & 0x800) == 0;
    }

    @Override
    public final void visit(ByteReader reader) {
        layoutIndex = reader.readInt();
        flags = reader.readInt();
    }

    @Override
    public final void writeData(RecordWriter writer) {
        writer.output.writeInt(layoutIndex);
        writer.output.writeInt(flags);
    }
}
