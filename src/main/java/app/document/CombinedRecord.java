/*
 * Exposes the InfoRecord child of a container node built with type 61444.
 */
package app.document;

public final class CombinedRecord extends ContainerNode2 {
    public CombinedRecord() {
        super(61444);
    }

    public final InfoRecord getInfo() {
        return (InfoRecord) this.findChild(InfoRecord.class);
    }
}
