package app.document;

/**
 * The line item of a footnote or endnote reference. It stands where the reference is in the text,
 * while the note's own text is laid out in the note story it leads to (a ChildNode story for
 * footnotes, a NodeFactory story for endnotes), whose boxes follow the column box the reference
 * sits in.
 */
public abstract class BoxItem extends BoxItem2 {

    /** The story that holds the note's text. */
    public TableCellGroup story;

    public TableCellGroup getLayout() {
        return story;
    }
}
