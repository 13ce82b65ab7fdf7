/*
 * A tab special character whose acceptance is decided by Node2.isAccepted on the context's
 * resolution of this node.
 */
package app.document;

public class TabbedNode extends SpecialChar {
    public int left = 0;
    public int right = 3;
    public int tabCount = 0;

    public TabbedNode(final Document2 document, final DocProperties properties) { super(document, '\t', properties); }

    @Override public boolean accepts(NodeContext context_arg) {
        return Node2.isAccepted(context_arg.resolve(this));
    }
}
