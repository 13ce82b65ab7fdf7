package app.render;

/**
 * An indirect PDF object. It gets its object number when it is registered in an ObjectList;
 * registering it again does nothing, so shared objects are written once.
 */
public abstract class PdfObject {
    public PdfDocument document;
    public int objectNumber;

    public PdfObject(PdfDocument document) {
        this.document = document;
    }

    /** The indirect reference, "n 0 R". */
    public final String reference() {
        return objectNumber + " 0 R";
    }

    public void register(ObjectList objects) {
        if (objectNumber != 0 || objects.contains(this)) {
            return;
        }
        objects.add(this);
        collectObjects(objects);
    }

    public abstract void writeObject(PdfWriter2 writer);

    /** Registers the objects this one refers to. */
    public void collectObjects(ObjectList objects) {
    }
}
