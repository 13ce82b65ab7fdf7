package app.document;

import app.render.Builder;
import app.render.Container;
import app.render.FixedBuffer;

/**
 * Where a page's drawing is told the document's structure (PdfPageRenderer.pageBuilder,
 * DocumentRenderer.layerStack): where each table, row, cell, paragraph part, line box, overlay and
 * link opens and closes, and which runs are drawn; the page asks it for the layers its content goes
 * into, so a writer that keeps the structure can mark each piece of content with its element.
 * NoOpHandler3 marks none.
 */
public interface LayerStack {
    /** A new layer for content in the current element. */
    Container newLayer();

    /** A new layer, for fills and borders drawn beside the content. */
    Container createLayer();

    /** The layer of the element now open. */
    Container currentLayer();

    /** The layer the drawing of an inline object goes into. */
    FixedBuffer forNode(NodeLayout2 node);

    /** True where revised runs are tracked, so marks that stay hidden are still drawn blank. */
    boolean hasRevisions();

    /** Starts a page: its drawing goes into target through painter. */
    void attach(Builder target, RenderContext5 painter);

    /** Ends the page attach started. */
    void endLayer();

    void beginGroup(ChainLayout group);

    void endGroup(ChainLayout group);

    void beginContainer(ItemLayout row);

    void beginBox(CellMergeNode cell);

    void endBox(CellMergeNode cell);

    void beginAnnotation(LeafLayout part);

    /** The paragraph part's content is over; its borders and fills follow. */
    void closeAnnotationContent();

    void endAnnotation(LeafLayout part);

    void beginRow(LayoutNode2 node);

    void endRow();

    void beginLinked(LayoutNode2 node);

    void endLinked();

    void beginOverlay();

    void endOverlay();

    void startRectangle(LineBoxLayout box);

    void finishRectangle();

    void pushLink(LinkInfo link);

    void popLink();

    /** A run (text, mark, field box) is drawn. */
    void track(MediaItem run);

    /** Closes what was opened since the last flush before the painter closes its group. */
    void flush();
}
