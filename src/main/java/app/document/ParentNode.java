package app.document;

/**
 * The node a section state (SectionState2) was made for; the state only keeps it.
 */
public final class ParentNode {
}
