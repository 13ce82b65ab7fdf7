package office.core.model;

/** The embedded OLE object of a drawing and the preview built from it (cached in oleData). */
public class OleHolder {
    public OleShape oleShape;
    public Preview oleData;

    public final OleShape getOleShape() {
        return oleShape;
    }

    /** The embedded object's raw data. */
    public static final class OleShape {
        public byte[] data;

        public OleShape(byte[] data) {
            this.data = data;
        }
    }
}
