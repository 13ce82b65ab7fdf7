package app.document.lib;

/**
 * An item ListWriter collects: one child of a laid-out section's content. Layout edges
 * (app.document.Edge) are such items. ListWriter (its one user) reads no member of it; the type
 * only names what its items list holds.
 */
public interface Visitable {
}
