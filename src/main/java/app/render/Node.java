package app.render;

import java.util.ArrayList;

/** A tree node whose accept visits its children in order. */
public abstract class Node {
    public final ArrayList<Node> children = new ArrayList<>();

    public void accept(Visitor3 visitor) {
        for (Node child : children) {
            child.accept(visitor);
        }
    }
}
