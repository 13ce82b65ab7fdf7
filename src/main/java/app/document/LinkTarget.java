package app.document;

/**
 * Where a link leads: an action (getEvent, dispatched by the editor) or, when it has none, an
 * address (getAddress: the HYPERLINK field's address and bookmark, joined by getUrl). key is the
 * anchor the link resolves to inside the document (an AnchorKey for links between labels).
 */
public final class LinkTarget {
    public Object key;
    public Event event;
    public HyperlinkField3 address;

    public final Event getEvent() {
        return this.event;
    }

    public final HyperlinkField3 getAddress() {
        return this.address;
    }
}
