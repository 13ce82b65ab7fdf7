package app.document;

/**
 * The start of a soft mask in the page's drawing: the layout node that carries the mask (a
 * MarkerHolder). Read by PdfPageRenderer.beginSoftMask, which passes only mask type 2 on to the
 * annotation renderer. Nothing in the tree creates one yet.
 */
public class SoftMaskEvent {
    public LayoutNode3 node;
}
