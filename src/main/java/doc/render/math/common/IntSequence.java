package doc.render.math.common;

/**
 * An ordered, growing run of int values: added at the end, turned around in place, and handed
 * out as an array in their current order.
 */
public interface IntSequence {
    void add(int value);

    /** Reverses the order of the values held. */
    void reverse();

    int[] toArray();
}
