package app.render;

import java.util.ArrayList;

/** Where a render visitor puts the nodes it produces. */
public class Output {
    public final ArrayList<Visitable> nodes = new ArrayList<>();

    public final void add(Visitable node) {
        nodes.add(node);
    }

    public final int size() {
        return nodes.size();
    }
}
