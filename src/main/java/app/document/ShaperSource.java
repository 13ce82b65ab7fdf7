package app.document;

/**
 * Where a text box's glyphs come from when the renderer draws shaped text
 * (DocumentRenderer: box.shaper().shape(box)): the glyph clusters of the box's display text, in
 * text order. TextShaping.createShaper gives the one for a document's text shaper factory, or the
 * shared default.
 */
public abstract class ShaperSource {
    public abstract GlyphCluster[] shape(BoxItem2 box);
}
