package app.document;

/**
 * A range marker node that carries the id pairing its start with its end, as comment ranges do.
 */
public interface IdentifiedNode {
    int getId();
}
