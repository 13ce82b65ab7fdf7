package app.render;

/**
 * An element that hands itself to a visitor.
 */
public interface Dispatchable {
    void accept(Visitor4 visitor);
}
