package app.document;

/**
 * An OLE object as embedded data: the holder it belongs to (its class, file name and shape) and
 * the object's bytes. A chart's OLE object (ChartModel.embeddedData) is written out as these bytes
 * by XmlUtil.writeExternalData; the RTF writer builds one for an object with a ProgID and no
 * picture (XmlUtil.writeEmbeddedObject).
 */
public class OleObjectData extends EmbeddedObject {
    public final OleObjectHolder holder;
    public final byte[] content;

    public OleObjectData(OleObjectHolder holder, byte[] content) {
        this.holder = holder;
        this.content = content;
    }
}
