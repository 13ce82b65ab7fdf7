/*
 * Abstract cloneable node linked to an owner box, a parent and a next node, and written through
 * accept.
 */
package app.document;

public abstract class FieldNode3 implements Cloneable {

    public LayoutBox2 owner;

    public FieldNode3 parent;

    public FieldNode3 next;

    public abstract void accept(XhtmlDocumentWriter writer);
}
