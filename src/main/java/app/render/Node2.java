package app.render;

import java.util.ArrayList;

/** A tree node with children; accept and traverse walk them in order. */
public abstract class Node2 implements NodeValue {
    public final ArrayList<Node2> children = new ArrayList<>();

    public void accept(Visitor3 visitor) {
        for (Node2 child : children) {
            child.accept(visitor);
        }
    }

    public void traverse(Visitor3 visitor) {
        for (Node2 child : children) {
            child.traverse(visitor);
        }
    }

    /** Adds a child after the node's other children. */
    public void add(Node2 child) {
        children.add(child);
    }
}
