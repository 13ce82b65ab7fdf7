package app.document;

/**
 * Saves a document in save format 44, the vector page ImageExporter writes as SVG (RenderPipeline): as
 * for the single-image formats, ImageSaver renders the first page of the options' page range and
 * ImageExporter.save writes it. The save options are the image options (ImageDocument) of format 44.
 */
public final class Format44Writer implements ObjectFactory {
    @Override
    public final MediaType createBuilder(ExportRequest request) {
        return new ImageSaver().createBuilder(request);
    }
}
