package app.document;

/**
 * What a floating box's layout is asked for (NodeLayout2.buildLayout): whether the content is laid
 * out even when the shape holds nothing (forced), the two layout modes (modeA 0-2, modeB 0-1) and
 * the scale written into the document's layout options. A text box animation builder keeps the
 * request it was made for as its state and swaps it in as the renderer's state while it measures.
 */
public final class LayoutRequest {
    public boolean forced;
    public int modeA;
    public int modeB;
    public float scale;
}
