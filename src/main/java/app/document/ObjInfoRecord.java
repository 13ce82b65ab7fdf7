package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;
import app.render.InputSource;
import app.render.OleStorage;
import app.render.ImageCodec;

public final class ObjInfoRecord extends SerializableBlock {
    public int type;
    public int size;
    public int count = 0;

    public ObjInfoRecord(ByteReader reader) {
        this.type = reader.readShort() & '\uffff';
        this.count = reader.readShort() & '\uffff';
        if (ImageCodec.hasRemaining(reader, 2)) {
            this.size = reader.readShort() & '\uffff' & 15;
        }

    }

    public static ObjInfoRecord read(OleStorage store) {
        boolean found;
        if (store.indexOf("\u0003ObjInfo") >= 0) {
            found = true;
        } else {
            found = false;
        }

        if (!found) {
            return null;
        }

        InputSource stream = store.getStream("\u0003ObjInfo");
        if (stream.getLength() == 0L) {
            return null;
        }

        return new ObjInfoRecord(new ByteReader(stream));
    }

    @Override
    public final void writeBody(CanvasWrapper canvas) {
        canvas.writeShort((short) this.type);
        canvas.writeShort((short) this.count);
        canvas.writeShort((short) this.size);
    }

    public ObjInfoRecord() {
    }

    public static ObjInfoRecord createDefault() {
        ObjInfoRecord record = new ObjInfoRecord();
        record.type = 4608;
        record.size = 4;
        record.count = 3;
        return record;
    }

    @Override
    public final String getName() {
        return "\u0003ObjInfo";
    }
}
