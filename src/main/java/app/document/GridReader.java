package app.document;

import app.render.IntList;

/**
 * Reads a table's grid (w:tblGrid) into the table's property set: the w:gridCol widths in twips,
 * left to right, as an IntList under key 5103 (TableGrid and TableGridWriter read the grid from
 * there). A column without a width gets 0, which the layout gives the default width
 * (GridColumnList).
 */
public final class GridReader {

    /** The table property key the grid columns are kept under. */
    public static final int GRID_KEY = 5103;

    private GridReader() {
    }

    /**
     * Reads the w:tblGrid the reader is on into properties. A w:tblGridChange child holds the grid
     * as it was before a tracked change; its grid is read into previous, or passed over when
     * previous is null.
     */
    public static void read(XmlReader2 reader, IntCodec properties, IntCodec previous) {
        IntList columns = new IntList();
        String name = reader.getLocalName();
        while (reader.readChild(name)) {
            String child = reader.getLocalName();
            if ("gridCol".equals(child)) {
                columns.add(Math.max(0, reader.getIntAttribute("w", 0)));
            } else if ("tblGridChange".equals(child) && previous != null) {
                while (reader.readChild("tblGridChange")) {
                    if ("tblGrid".equals(reader.getLocalName())) {
                        read(reader, previous, null);
                    }
                }
            }
        }
        properties.setValue(GRID_KEY, columns);
    }
}
