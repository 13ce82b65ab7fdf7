package app.document;

/**
 * A document's editing view. mode says how the markers of table cells show: 0 never, 2 always, 1
 * only where no later row starts in the same column (DocumentRenderer.drawNamedEvent).
 */
public final class DocumentView extends ViewBase {
    public int mode;
}
