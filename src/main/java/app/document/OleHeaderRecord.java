package app.document;

import app.render.CanvasWrapper;

/**
 * The \u0001Ole stream of an embedded OLE object: version 0x02000001, no flags (an embedding,
 * not a link), the link update option, and no moniker.
 */
public final class OleHeaderRecord extends SerializableBlock {
    /** 1 updates always, 3 on call. */
    public int updateOption;

    public OleHeaderRecord(int updateOption) {
        this.updateOption = updateOption;
    }

    @Override
    public final void writeBody(CanvasWrapper writer) {
        writer.writeInt(0x02000001);
        writer.writeInt(0);
        writer.writeInt(this.updateOption);
        writer.writeInt(0);
        writer.writeInt(0);
    }

    @Override
    public final String getName() {
        return "\u0001Ole";
    }
}
