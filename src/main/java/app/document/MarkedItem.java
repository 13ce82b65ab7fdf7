package app.document;

/**
 * A line item that marks a kind of content in the flow by its subkind: ColumnLayout2 walks
 * forward from a section and answers true at the first enabled MarkedItem whose subkind matches.
 * Abstract: each concrete item answers its own type code (Edge.getKind/getType/getTypeCode).
 * Nothing in the tree creates one yet.
 */
public abstract class MarkedItem extends BoxItem2 {
}
