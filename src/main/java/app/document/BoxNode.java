package app.document;

/**
 * A run that holds a box of notes: TextRunLayout gives it a FootnoteNode media item, as it does a
 * run of type 9754 (not app.render.BoxNode, the drawn box a Visitor4 visits). Nothing in the tree
 * creates one yet; the concrete run answers its type code.
 */
public abstract class BoxNode extends BoxItem2 {
}
