package app.document;

/**
 * The state a page keeps while it is drawn: rendering is set when PdfPageRenderer.beginPage starts
 * the page and cleared when it ends, so a page is never started twice at once.
 */
public final class PageState {
    public boolean rendering;
}
