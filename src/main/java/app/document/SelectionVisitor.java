package app.document;

/**
 * The page being rendered, as a page source hands it to PdfPageRenderer (ImageSaver.renderPage ->
 * createPageCanvas, beginPage, renderPageContent, renderPageBackground).
 */
public class SelectionVisitor {

    /** The page's layout node; the renderer reads it as the page block (a BlockBox2). */
    public ViewNode node;

    /** The page's fill region, built once by renderPageContent and kept here for the background. */
    public FillRegionEvent fillRegion;
}
