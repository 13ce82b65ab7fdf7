package app.document;

/**
 * A layout edge that carries a mask marker: maskType tells which kind of mask it starts
 * (PdfPageRenderer.beginSoftMask acts on type 2 only). Read through SoftMaskEvent.node; nothing in
 * the tree creates one yet. Abstract: the concrete edge answers Edge's kind and emptiness.
 */
public abstract class MarkerHolder extends Edge {
    public int maskType;

    public int getMaskType() {
        return maskType;
    }
}
