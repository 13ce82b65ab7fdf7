package app.document;

import app.render.Key;

/**
 * Reads one block-level element of a Word body, note, comment or text box into the current node:
 * w:p through ParagraphConverter (paragraph properties to pprReader, the paragraph's content to
 * the body content handler), w:tbl through TableReader, the content of a w:sdt (its w:sdtContent)
 * and of a w:customXml as block content again (no node is kept for the wrapper). The range marks
 * and other elements the body content handler knows (bookmarks, comment and permission ranges,
 * math, altChunk) go to that handler; anything else goes to parent, or without one is reported
 * and passed over.
 */
public class BlockReader implements RunSink {

    /** The block-level elements read here; the index is the case number in read. */
    public static final Key BLOCK_NAMES = new Key("p", "tbl", "sdt", "customXml");

    /** The reader of the elements this one does not know; null reports and skips them. */
    public RunSink parent;
    /** The paragraph property (w:pPr, with w:pPrChange) reader. */
    public PPrChangeReader pprReader;
    /** The paragraph reader the reader was given; it is only held (ReaderOptions). */
    public ReaderOptions options;

    public BlockReader(RunSink parent, PPrChangeReader pprReader, ReaderOptions options) {
        this.parent = parent;
        this.pprReader = pprReader;
        this.options = options;
    }

    /** Reads the element the reader is on, with its content. */
    @Override
    public void read(ReaderContext context) {
        XmlReader2 reader = context.getReader();
        String name = reader.getLocalName();
        switch (BLOCK_NAMES.indexOf(name)) {
            case 0:
                new ParagraphConverter(pprReader, HandlerRegistry.contentHandler()).matches(context);
                return;
            case 1:
                TableReader.beginTable(context);
                return;
            case 2:
                while (reader.readChild("sdt", 0)) {
                    if ("sdtContent".equals(reader.getLocalName())) {
                        while (reader.readChild("sdtContent", 0)) {
                            read(context);
                        }
                    } else {
                        reader.skip();
                    }
                }
                return;
            case 3:
                while (reader.readChild("customXml", 0)) {
                    if ("customXmlPr".equals(reader.getLocalName())) {
                        reader.skip();
                    } else {
                        read(context);
                    }
                }
                return;
            default:
                break;
        }
        if (BodyElementHandler.ELEMENT_NAMES.indexOf(name) >= 0) {
            HandlerRegistry.contentHandler().handleElement(context);
        } else if (parent != null) {
            parent.read(context);
        } else {
            context.reportUnknown(name);
            reader.skip();
        }
    }
}
