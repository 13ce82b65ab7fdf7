package app.document;

import app.render.Builder;
import app.render.Visitable;
import java.util.ArrayList;

/**
 * An inline or floating object as DocumentRenderer drew it (FlaggedGroup.event of its outer group):
 * the object's layout node, its outer group (flags 33554432), the group its drawing went into, and
 * the underline and strike lines kept back to go with it (deferred; null for none).
 */
public final class InlineEvent {
    public final NodeLayout2 node;
    public final FlaggedGroup outer;
    public final Builder group;
    public ArrayList<Visitable> deferred;

    public InlineEvent(NodeLayout2 node, FlaggedGroup outer, Builder group) {
        this.node = node;
        this.outer = outer;
        this.group = group;
    }
}
