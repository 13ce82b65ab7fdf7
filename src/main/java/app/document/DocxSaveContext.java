package app.document;

/**
 * What the Word 2003 XML writers share while a document is saved: the document and the writer of its
 * XML (XmlUtil.writeSettings, NotePropertiesWriter, OptionsSectionWriter).
 */
public final class DocxSaveContext {
    public Document2 document;
    public RevisionWriter xml;

    public DocxSaveContext(Document2 document, RevisionWriter xml) {
        this.document = document;
        this.xml = xml;
    }
}
