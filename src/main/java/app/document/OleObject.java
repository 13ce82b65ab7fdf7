package app.document;

/**
 * An embedded OLE object carried by a field separator (an EMBED field's object: FieldCode.
 * oleObject): its program id and its data. OoxmlSaveVisitor.visitFieldSeparator reads both to
 * register the object with the save's embedded objects; nothing in the tree creates it yet.
 */
public final class OleObject {
    /** The program id of the object's server. */
    public String progId;
    /** The object's data. */
    public OleData data;

    public String getProgId() {
        return progId;
    }
}
