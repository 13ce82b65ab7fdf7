package app.render;

import java.util.ArrayList;

/** The /Pages node: the page objects in order. */
public class PageTree extends PdfObject {
    public ArrayList<PdfObject> pages = new ArrayList<>();

    public PageTree(PdfDocument document) {
        super(document);
    }

    public final void addPage(PdfObject page) {
        pages.add(page);
    }

    /** The first page, or null for an empty document. */
    public final PdfObject firstPage() {
        return pages.isEmpty() ? null : pages.get(0);
    }

    @Override
    public void writeObject(PdfWriter2 writer) {
        writer.write("<<");
        writer.writeOptionalValue("/Type", "/Pages");
        writer.write("/Kids [");
        for (int i = 0; i < pages.size(); i++) {
            if (i > 0) {
                writer.write(" ");
            }
            writer.write(pages.get(i).reference());
        }
        writer.write("]");
        writer.writeInt("/Count", pages.size());
        writer.write(">>");
    }

    @Override
    public void collectObjects(ObjectList objects) {
        for (PdfObject page : pages) {
            page.register(objects);
        }
    }
}
