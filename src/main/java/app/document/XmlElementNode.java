/*
 * A document node for a custom XML element, with an element name, a namespace URI and attributes;
 * it admits only run-level children. Visiting walks its children, and separate start and end
 * visitor callbacks are reached through getVisitResult and getVisitAction. Cloning gives the clone
 * a new AttributeCollection filled with the results of attribute.copy(), keyed by name.
 */
package app.document;

import app.render.MathUtil;

public class XmlElementNode extends Container<Node2> implements Sized
{
    public String element;
    public String uri;
    public AttributeCollection attributes;
    
    public XmlElementNode(final BaseNode2 n) {
        super(n);
        this.element = "";
        this.uri = "";
        this.attributes = new AttributeCollection();
    }
    
    @Override
    public final Node2 cloneNode(final boolean cloneChildren, final CopyOptions options) {
        final XmlElementNode result = (XmlElementNode)super.cloneNode(cloneChildren, options);
        final AttributeCollection attributes = this.attributes;
        if (attributes == null) {
            throw null;
        }
        final AttributeCollection copy = new AttributeCollection();
        for (final Attribute attribute : attributes) {
            final Attribute clone = attribute.copy();
            // Each copied attribute is stored under its own name in the new collection's items.
            copy.items.put(clone.name, clone);
        }
        result.attributes = copy;
        return result;
    }
    
    @Override
    public boolean accept(final DocumentVisitor visitor) {
        return this.acceptChildren(visitor);
    }
    
    @Override
    public final boolean acceptsChild(final Node2 node) {
        return WordMlWriter.isRunLevel(node);
    }
    
    @Override
    public int getNodeType() {
        return 27;
    }
    
    /**
     * Both setters reject null with a NullPointerException naming the field; empty strings are
     * allowed and are the defaults.
     */
    public void setElement(final String value) {
        java.util.Objects.requireNonNull(value, "Element");
        this.element = value;
    }
    
    public void setUri(final String value) {
        java.util.Objects.requireNonNull(value, "Uri");
        this.uri = value;
    }
    
    @Deprecated
    @Override
    public int getMarkupLevel() {
        return 1;
    }
    
    /**
     * getVisitResult goes to the start callback and getVisitAction to the end callback.
     */
    @Override
    public final int getVisitResult(final DocumentVisitor visitor) {
        return visitor.visitXmlElementStart(this);
    }
    
    @Override
    public final int getVisitAction(final DocumentVisitor visitor) {
        return visitor.visitXmlElementEnd(this);
    }
}
