package app.document;

/**
 * The box of an annotation (a comment or a tracked revision, node type 19) in LayoutBuilder's box
 * tree. number is the running change number of visible annotations; isRevision marks a revision's
 * box, spansParagraph a formatting revision that covers whole paragraphs.
 */
public class AnnotationBox extends BoxItem2 {

    public boolean isRevision;

    public boolean spansParagraph;

    public int number;
}
