package app.document;

import java.util.Base64;
import java.util.HashMap;

/**
 * The reader state of a WordprocessingML 2003 (single XML file) load. Pictures come inline as
 * w:binData elements, named by w:name and base64-encoded; they are kept here until the image
 * data or background that names them is read.
 */
public abstract class ShapeData2 extends ReaderContext {
    /** The reader of the document's XML. */
    public XmlReader2 xmlReader;
    /** The w:binData contents read so far, by their w:name. */
    public final HashMap<String, byte[]> binaryData = new HashMap<>();

    public ShapeData2(BaseNode2 document, ContentHandler contentHandler, int loadFormat,
            NestingState nestingState, RunSink shapeHandler, SectionChildHandler sectionHandler) {
        super(document, contentHandler, loadFormat, nestingState, shapeHandler, sectionHandler);
    }

    /**
     * Reads the w:binData element the reader stands on and keeps its decoded content under its
     * name; an element without a name is read and dropped.
     */
    public void readBinData() {
        String name = xmlReader.getAttribute("name", null);
        String text = xmlReader.readText();
        if (name != null) {
            binaryData.put(name, Base64.getMimeDecoder().decode(text == null ? "" : text.trim()));
        }
    }

    /** The content of the w:binData of that name, or null when none was read. */
    public byte[] getBinaryData(String name) {
        return binaryData.get(name);
    }
}
