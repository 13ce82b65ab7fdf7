package app.render;

import java.util.ArrayList;

/** The root of a tagged document's structure tree. */
public class StructTreeRoot extends PdfObject {
    public ArrayList<PdfObject> kids = new ArrayList<>();

    public StructTreeRoot(PdfDocument document) {
        super(document);
    }

    @Override
    public void writeObject(PdfWriter2 writer) {
        writer.write("<<");
        writer.writeOptionalValue("/Type", "/StructTreeRoot");
        if (!kids.isEmpty()) {
            writer.write("/K [");
            for (int i = 0; i < kids.size(); i++) {
                if (i > 0) {
                    writer.write(" ");
                }
                writer.write(kids.get(i).reference());
            }
            writer.write("]");
        }
        writer.write(">>");
    }

    @Override
    public void collectObjects(ObjectList objects) {
        for (PdfObject kid : kids) {
            kid.register(objects);
        }
    }
}
