package app.document;

/**
 * A DrawingML shape: a:sp (node kind 0), a:cxnSp (1) or wps:wsp (8). The node kind is also its shape
 * type, so ShapeBase casts shapes of type 0 and 8 to this class for their text body properties.
 */
public class ChartHost extends ShapeBase4 {

    public final int nodeKind;
    /**
     * The shape's text body; null until text or a body property is set.
     */
    public TextFrame renderContext;
    public boolean vertical;

    public ChartHost(int nodeKind) {
        // Only the three DrawingML shape kinds are accepted, as in the XmlUtil writer.
        switch (nodeKind) {
            case 0:
            case 1:
            case 8:
                this.nodeKind = nodeKind;
                return;
        }
        throw new IllegalArgumentException("Unexpected Dml node type.");
    }

    @Override
    public final int getShapeType() {
        return nodeKind;
    }

    /**
     * The body properties (insets, wrap, anchor, text direction) of the text body. Callers create
     * the text body first when they write.
     */
    public final PropertySet getPropertySet() {
        return renderContext.getBody().getProperties();
    }
}
