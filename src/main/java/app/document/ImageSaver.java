/*
 * Exports a document's pages as an image in the format code held by the save options, then returns
 * the matching media type. createBuilder first copies the request's options, forced layout, layout
 * options, block source and painter into fields. renderPage reads those fields, so it works only
 * after createBuilder has set them. A TIFF request (format 100) spanning more than one page
 * renders every page into one PageCollector; every other request saves only the first page of the
 * range through ImageExporter.save.
 */
package app.document;

import java.util.Iterator;

import app.render.BitmapImage;
import app.render.Context;
import app.render.InputSource;
import app.render.PageCollector;
import app.render.RenderedPage;

public final class ImageSaver implements ObjectFactory {
    public ImageDocument document;
    public Context colorSpace;
    public BlockSource options;
    public LayoutPass pageSource;
    public PageSpec renderer;

    @Override
    public final MediaType createBuilder(ExportRequest request) {
        try {
            this.document = (ImageDocument) request.saveOptions;
            Document2 slide = request.document;
            this.pageSource = slide.getLayoutForced();
            this.renderer = slide.layoutOptions;
            this.options = slide.blockSource;
            this.colorSpace = slide.getPainter();
            // Only the TIFF format counts pages; every other format is treated as one page.
            int countPages = this.document.format == 100 ? this.document.pageSet.delegate.countPages(this.pageSource.getPageRange()) : 1;
            if (this.document.format == 100 && countPages > 1) {
                InputSource output = request.stream;
                SeriesHolder pages = this.document.pageSet;
                // The multipage path needs at least two pages in the range.
                if (pages.delegate.countPages(this.pageSource.getPageRange()) < 2) {
                    throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: PageCount");
                }
                Iterator<Integer> it = pages.delegate.pageIterator(this.pageSource.getPageRange());
                // The hasNext result is not used. next() takes the first page index; that page
                // starts the collector and the loop below appends the rest.
                it.hasNext();
                RenderedPage page = renderPage(it.next());
                BitmapImage image = ImageExporter.renderImage(page, page.pageNumber, this.document, this.options, this.colorSpace);
                try {
                    PageCollector collector = new PageCollector();
                    int resolution = this.document.getResolution();
                    int compression = this.document.compression;
                    int mode;
                    // Compression 0 gives mode 0 and compression 1 gives mode 1. Any other value
                    // throws before the collector starts writing.
                    if (compression != 0) {
                        if (compression != 1) {
                            throw new IllegalArgumentException();
                        }
                        mode = 1;
                    } else {
                        mode = 0;
                    }
                    byte colorDepth = this.document.colorDepth;
                    // The options are prepared before begin() starts writing the first image to
                    // the output.
                    this.document.prepare();
                    collector.begin(image, output, resolution, mode, colorDepth);
                    while (it.hasNext()) {
                        RenderedPage nextPage = renderPage(it.next());
                        BitmapImage nextImage = ImageExporter.renderImage(nextPage, nextPage.pageNumber, this.document, this.options, this.colorSpace);
                        try {
                            collector.add(nextImage);
                        } finally {
                            nextImage.close();
                        }
                    }
                } finally {
                    // The first image stays open for the whole loop and is closed last.
                    image.close();
                }
            } else {
                InputSource output = request.stream;
                Iterator<Integer> it = this.document.pageSet.delegate.pageIterator(this.pageSource.getPageRange());
                // Single-image path: only the first page index of the range is rendered and saved.
                it.hasNext();
                RenderedPage page = renderPage(it.next());
                ImageExporter.save(page, page.pageNumber, output, this.document, this.options, this.colorSpace);
            }
            // The media type follows the format code. An unknown code throws here, after the
            // output has already been written.
            switch (this.document.format) {
                case 100:
                    return new MediaType("image/tiff");
                case 101:
                    return new MediaType("image/png");
                case 102:
                    return new MediaType("image/bmp");
                case 103:
                    return new MediaType("image/x-emf");
                case 104:
                    return new MediaType("image/jpeg");
                case 105:
                    return new MediaType("image/gif");
                case 44:
                    return new MediaType("image/svg+xml");
                default:
                    throw new IllegalStateException("Unknown save format requested.");
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fetches the page layout at this index from the stored layout and draws it with a new
     * PdfPageRenderer and the stored layout options. It depends on fields set by createBuilder.
     */
    public final RenderedPage renderPage(int index) {
        SelectionVisitor layout = this.pageSource.getPage(index);
        return new PdfPageRenderer(new NoOpHandler3(), false, false).createPageCanvas(layout, this.renderer);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable propagates as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
