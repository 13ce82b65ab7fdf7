package app.render;

import java.util.ArrayList;

/**
 * A field of the render tree that stands in for content given later: type says which content it
 * takes (MergeFieldCollector fills fields whose type is one of its bucket keys), data is what the
 * field carries (a merge candidate for type 33554432). setContent puts the given nodes in as its
 * children. Visiting it calls visitField; the content is visited only when that returns true.
 */
public final class PlaceholderNode extends Container {
    public int type;
    public Object data;

    public PlaceholderNode(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    /** Replaces the field's children with content, in order. */
    public void setContent(ArrayList<Visitable> content) {
        clear();
        for (Visitable node : content) {
            add(node);
        }
    }

    @Override
    public void accept(Visitor4 visitor) {
        if (visitor.visitField(this)) {
            super.accept(visitor);
        }
    }
}
