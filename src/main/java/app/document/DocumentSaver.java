package app.document;

/**
 * Saves a document through Document2.saveInternal, or, in fragment mode, writes only the content
 * of its sections without the document wrapper around it (XmlUtil.saveToBytes saves one block
 * that way in save format 31). Fragment mode has an effect for save format 31 only (the one
 * format its caller uses); other formats are saved whole. That is the project's own choice.
 */
public final class DocumentSaver {
    /** When set, a format-31 save writes the paragraphs alone, with no root or body element. */
    public boolean fragmentMode;

    public DocumentSaver() {
    }

    public final MediaType save(ExportRequest request) {
        if (this.fragmentMode && request.saveOptions.getSaveFormat() == 31) {
            return Format31Writer.writeFragment(request);
        }
        return request.document.saveInternal(request);
    }
}
