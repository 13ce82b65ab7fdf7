package app.document;

/**
 * A node that closes a marked range opened by a LeadingMarkerNode: a bookmark end (node type 10),
 * an editable range end (12), a structured tag range end (30) or a comment range end (34).
 */
public interface TrailingMarkerNode {
}
