package app.render;

/** A paragraph to lay out: its content elements and the text run that gives its format and font. */
public interface LayoutNode {
    Iterable<LayoutElement> getElements();

    TextRun getRun();
}
