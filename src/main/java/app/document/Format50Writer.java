package app.document;

/**
 * Saves a document as HTML (save format 50): DocumentWriter2 writes it into the request's stream.
 */
public final class Format50Writer implements ObjectFactory {
    @Override
    public final MediaType createBuilder(ExportRequest request) {
        HtmlSaveOptions options = (HtmlSaveOptions) request.saveOptions;
        new DocumentWriter2(request.document, request.stream, null, options, request, new SpanList(), null).writeAll();
        return new MediaType("text/html");
    }
}
