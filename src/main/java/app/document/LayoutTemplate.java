package app.document;

/**
 * A layout template of the layout document, looked up by layout id (LayoutTable.get): LayoutBox3
 * makes a LayoutInstance from its source and applies the template to it. Nothing in the tree creates it yet.
 */
public final class LayoutTemplate {
    public Object source;
}
