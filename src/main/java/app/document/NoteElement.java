package app.document;

/**
 * A line element that stands for a footnote or endnote reference. LayoutMeasurer only asks whether
 * an element is one (a run holding one needs a full layout); the element classes of that tree are
 * missing, so nothing implements it yet.
 */
public interface NoteElement {
}
