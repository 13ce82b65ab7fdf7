package app.document;

import app.render.ImageCodec;
import app.render.InputSource;

/**
 * The reader of a WordprocessingML 2003 document (one XML file; load format 31, the code
 * Format31Writer saves it under). ReaderFactory makes one with the shared inline, section and
 * table factories; the w:binData pictures it meets are kept by ShapeData2.
 */
public class DocumentReader extends ShapeData2 {
    public static final int LOAD_FORMAT = 31;

    public final InputSource input;
    public final InlineFactory inlineFactory;
    public final SectionFactory sectionFactory;
    public final TableFactory tableFactory;

    /**
     * As ReaderFactory passes it: true when the reader was made with fresh settings
     * (createReader), false when it runs with the caller's settings (createReaderWithOptions).
     */
    public final boolean ownSettings;

    public DocumentReader(InputSource input, Document2 document, ContentHandler settings, boolean ownSettings,
            InlineFactory inlineFactory, SectionFactory sectionFactory, TableFactory tableFactory) {
        super(document, settings, LOAD_FORMAT, new NestingState(), null, null);
        this.input = input;
        this.ownSettings = ownSettings;
        this.inlineFactory = inlineFactory;
        this.sectionFactory = sectionFactory;
        this.tableFactory = tableFactory;
    }

    /** The reader of the input's XML, opened on first use from the start of the input. */
    @Override
    public XmlReader2 getReader() {
        if (xmlReader == null) {
            input.setPosition(0L);
            xmlReader = new XmlReader2(ImageCodec.readAllBytes(input));
        }
        return xmlReader;
    }

    /** WordprocessingML 2003 is not the Office Open XML package format. */
    @Override
    public boolean isOpenXml() {
        return false;
    }

    @Override
    public boolean isBinary() {
        return false;
    }

    @Override
    public boolean isRtf() {
        return false;
    }

    /** A single-file document has no relationships: a link's target is written in place. */
    @Override
    public String resolveTarget(String relId) {
        return relId;
    }

    /** A target with a URI scheme (http:, mailto:, file: ...) lies outside the document. */
    @Override
    public boolean isExternalTarget(String target) {
        if (target == null) {
            return false;
        }
        int colon = target.indexOf(':');
        return colon > 1 && target.indexOf('#') != 0;
    }

    /** The picture of the w:binData of that name, or null when none was read. */
    @Override
    public ImageSource getImageSource(String relationshipId) {
        byte[] data = getBinaryData(relationshipId);
        return data == null ? null : new ByteImageSource(0, data);
    }

    @Override
    public byte[] getImageData(String path) {
        return getBinaryData(path);
    }

    /**
     * WordprocessingML 2003 writes each note inline in its reference's run (w:footnote,
     * w:endnote), not in a notes part by id, so no note is found by id.
     */
    @Override
    public Footnote getFootnote(int type, int id) {
        return null;
    }

    /** Comments are written inline too (aml:annotation), so none is kept by id. */
    @Override
    public CommentAnnotation getNodeData(int nodeType) {
        return null;
    }

    /**
     * The format draws with VML (w:pict), whose text boxes the VML reader takes; a text box
     * handed here is skipped, and false says no content was read.
     */
    @Override
    public boolean readTextbox(RenderContext shape) {
        getReader().skip();
        return false;
    }

    /** The format has no DrawingML w:drawing element; one met is skipped. */
    @Override
    public RenderContext readDrawing() {
        getReader().skip();
        return null;
    }

    /** Nothing is held back between elements: pictures stay kept until the load ends. */
    @Override
    public void flush() {
    }
}
