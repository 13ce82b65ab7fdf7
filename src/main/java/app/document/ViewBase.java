package app.document;

/**
 * The view a page is drawn for (RenderOptions.view); the document view (DocumentView) is the one
 * the page painter tells apart.
 */
public abstract class ViewBase {
}
