package app.document;

/**
 * Where a text decoration (an Annotator) comes from: kind 1 marks one that is joined over
 * neighbouring boxes, so DocumentRenderer.addTextRun measures it across the joined boxes (the
 * width before the run and the total width). Read through Annotator.source; nothing in the tree
 * creates one yet.
 */
public class AnnotationSource {
    public int kind;

    public int kind() {
        return kind;
    }
}
