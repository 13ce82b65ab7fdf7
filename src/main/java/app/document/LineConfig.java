package app.document;

/**
 * The line settings an inline node (the owner of a line) holds as its config. LineFitter reads
 * spacing: the part of the container's width the line does not get for its text, taken off
 * before the hyphenation zone is checked. Nothing in the tree creates one yet.
 */
public class LineConfig {

    /** Width kept off the line's text (thousandths). */
    public int spacing;
}
