package app.document;

import app.render.XmlWriter;

/** Writes a table's grid (w:tblGrid): one w:gridCol with its width in twips per grid column. */
final class TableGridWriter {

    private TableGridWriter() {
    }

    /** Writes the grid the table keeps (key 5103, see TableGrid); an empty w:tblGrid when none. */
    static void write(XmlWriter writer, Pass2 table) {
        writer.startElement("w:tblGrid");
        for (int width : new TableGrid(table, false).columns) {
            writer.startElement("w:gridCol");
            writer.writeAttribute("w:w", Integer.toString(width));
            writer.endElement(false);
        }
        writer.endElement(false);
    }
}
