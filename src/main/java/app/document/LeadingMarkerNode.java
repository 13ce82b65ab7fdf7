package app.document;

/**
 * A node that opens a marked range in the text: a bookmark start (node type 9), an editable range
 * start (11), a structured tag range start (29) or a comment range start (33). The range's end is
 * a TrailingMarkerNode. XmlUtil.isLinkedPair tells such nodes apart.
 */
public interface LeadingMarkerNode {
}
