package app.document;

/**
 * Hears the field pairs met while a field's result is built (collectPair) and applies what it
 * gathered once the nodes are in place (flushPending).
 */
public interface PairListener {
    void collectPair(Node2 node, Node2 pairedNode);

    void flushPending(Event addedNode, Event removedNode);
}
