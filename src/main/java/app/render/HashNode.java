package app.render;

/**
 * A position in the compressor's window, chained to the next older position with the same
 * hash.
 */
public final class HashNode {
    public final int position;
    public HashNode next;

    public HashNode(int position, HashNode next) {
        this.position = position;
        this.next = next;
    }
}
