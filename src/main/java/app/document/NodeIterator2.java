/*
 * Adapts a child-node iterator over a NodeList3 into a raw Iterator that yields each node's value.
 * Any exception from the underlying iterator is rethrown wrapped in a RuntimeException, and
 * removal is unsupported.
 */
package app.document;

import java.util.Iterator;

public final class NodeIterator2 implements Iterator {
    public Iterator<Node2> nodes;

    public NodeIterator2(NodeList3 processor) {
        if (processor == null) throw new NullPointerException();
        this.nodes = new ChildNodeIterator<>(processor);
    }

    @Override
    public final Object next() {
        // A node that is not a ValueNode fails the cast, and that ClassCastException also comes
        // out wrapped in a RuntimeException.
        try { return ((ValueNode) this.nodes.next()).getValue(); } 
        catch (Exception e) { throw new RuntimeException(e); }
    }
    
    @Override
    public final boolean hasNext() {
        try { return this.nodes.hasNext(); } catch (Exception e) { throw new RuntimeException(e); }
    }
    
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
