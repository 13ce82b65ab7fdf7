package app.render;

/** An ICC-based colour space resource over a profile stream with n components. */
public class PdfColorSpace extends PdfObject {
    public final PdfObject profile;
    public final int components;

    public PdfColorSpace(PdfDocument document, PdfObject profile, int components) {
        super(document);
        this.profile = profile;
        this.components = components;
    }

    @Override
    public void writeObject(PdfWriter2 writer) {
        writer.write("[/ICCBased " + profile.reference() + "]");
    }

    @Override
    public void collectObjects(ObjectList objects) {
        profile.register(objects);
    }
}
