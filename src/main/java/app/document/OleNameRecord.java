package app.document;

import app.render.CanvasWrapper;
import app.render.TextCompare;

/**
 * The \u0001CompObj stream of an embedded OLE object: the header with the class id, the user
 * type name (prefix), no clipboard format, and the program id (name). Strings are written as
 * OfficeDocumentUtil writes them, length first.
 */
public final class OleNameRecord extends SerializableBlock {
    public String name;
    public TextCompare classId;
    public String prefix;

    @Override
    public final void writeBody(CanvasWrapper writer) {
        writer.writeInt(0xFFFE0001);
        writer.writeInt(0x00000A03);
        writer.writeInt(-1);
        writer.writeBytes((this.classId != null ? this.classId : TextCompare.EMPTY).toByteArray());
        OfficeDocumentUtil.writeOptionalString(writer, this.prefix);
        writer.writeInt(0);
        OfficeDocumentUtil.writeOptionalString(writer, this.name);
    }

    @Override
    public final String getName() {
        return "\u0001CompObj";
    }
}
