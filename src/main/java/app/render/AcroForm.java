package app.render;

import java.util.ArrayList;

/** The document's interactive form: the field objects it lists under /Fields. */
public final class AcroForm extends PdfObject {
    public final ArrayList<PdfObject> fields = new ArrayList<>();

    public AcroForm(PdfDocument document) {
        super(document);
    }

    @Override
    public void writeObject(PdfWriter2 writer) {
        writer.write("<<");
        writer.write("/Fields [");
        for (int i = 0; i < fields.size(); i++) {
            if (i > 0) {
                writer.write(" ");
            }
            writer.write(fields.get(i).reference());
        }
        writer.write("]");
        writer.write(">>");
    }

    @Override
    public void collectObjects(ObjectList objects) {
        for (PdfObject field : fields) {
            field.register(objects);
        }
    }
}
