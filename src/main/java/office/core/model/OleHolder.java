package office.core.model;

import app.render.OleStorage;

/** The embedded OLE object of a drawing and the preview built from it (cached in oleData). */
public class OleHolder {
    public OleShape oleShape;
    public Preview oleData;

    public final OleShape getOleShape() {
        return oleShape;
    }

    /** The embedded object's OLE storage. */
    public static final class OleShape {
        public OleStorage data;

        public OleShape(OleStorage data) {
            this.data = data;
        }
    }
}
