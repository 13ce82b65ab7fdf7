package app.document;

/**
 * The readers ContentReader hands the cell-level elements of a table row to: the cell (w:tc), and
 * the content control (w:sdt) and custom XML element (w:customXml) that can wrap cells.
 */
public final class ElementReaders {

    /** Reads a w:tc into a new cell of the row being read (the cell reader ReaderFactory builds). */
    public static final NotesFactory cellReader = ReaderFactory.notesFactory;

    private ElementReaders() {
    }

    /**
     * A reader for a w:sdt around cells: the cells and other row content inside w:sdtContent are
     * read into the row as if they stood there themselves, with the row's property set codec; the
     * control's own properties (w:sdtPr, w:sdtEndPr) are passed over, as a row keeps no content
     * control node.
     */
    public static RunSink sdtReader(final IntCodec codec) {
        return new RunSink() {
            @Override
            public void read(ReaderContext ctx) {
                XmlReader2 reader = ctx.getReader();
                while (reader.readChild("sdt")) {
                    if ("sdtContent".equals(reader.getLocalName())) {
                        while (reader.readChild("sdtContent")) {
                            ContentReader.dispatchElement(ctx, codec);
                        }
                    } else {
                        reader.skip();
                    }
                }
            }
        };
    }

    /**
     * A reader for a w:customXml around cells: its cells and other row content are read into the
     * row with the row's property set codec; the element's own properties (w:customXmlPr) are
     * passed over, as a row keeps no custom XML node.
     */
    public static RunSink customXmlReader(final IntCodec codec) {
        return new RunSink() {
            @Override
            public void read(ReaderContext ctx) {
                XmlReader2 reader = ctx.getReader();
                while (reader.readChild("customXml")) {
                    if ("customXmlPr".equals(reader.getLocalName())) {
                        reader.skip();
                    } else {
                        ContentReader.dispatchElement(ctx, codec);
                    }
                }
            }
        };
    }
}
