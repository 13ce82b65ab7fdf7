package app.render;

/** A value carried by a node event. */
public interface NodeValue {
}
