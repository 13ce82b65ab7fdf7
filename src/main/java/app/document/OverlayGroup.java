package app.document;

/**
 * A layout edge whose content is drawn as an overlay: PdfPageRenderer.beginPaint/endPaint open and
 * close an overlay on the page builder around it (instanceof tests only). Nothing in the tree
 * creates one yet. Abstract: the concrete edge answers Edge's kind and emptiness.
 */
public abstract class OverlayGroup extends Edge {
}
