package app.document;

/**
 * The state a GroupNode keeps (GroupNode.state); the node only holds it.
 */
public final class ChangeLog {
}
