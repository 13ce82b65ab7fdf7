package app.render;

/**
 * A part a picture is built from, as a ComponentFactory (a shape handler's picture) makes it.
 * Nothing in the tree reads a component's content yet, so the type declares no members.
 */
public interface Component {
}
