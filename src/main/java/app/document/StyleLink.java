package app.document;

/**
 * The style references a w:style element names by style id (w:basedOn, w:next, w:link), kept
 * until every style of the part is read and the ids can be resolved (StyleLinkList.resolve).
 */
public final class StyleLink {
    public ComputedStyle2 style;
    public String basedOn;
    public String nextStyle;
    public String linkedStyle;

    public StyleLink(ComputedStyle2 style) {
        this.style = style;
    }

    /**
     * Points the style's parent, next and linked (previous) style at the identifiers the ids were
     * read under; an id no style of the part has leaves that reference unset.
     */
    public void resolve(java.util.Map<String, Integer> identifiers) {
        style.parentId = lookup(identifiers, basedOn);
        style.nextId = lookup(identifiers, nextStyle);
        if (linkedStyle != null) {
            style.previousId = lookup(identifiers, linkedStyle);
        }
        style.clearDefaults();
    }

    private static int lookup(java.util.Map<String, Integer> identifiers, String id) {
        Integer identifier = id == null ? null : identifiers.get(id);
        return identifier != null ? identifier : 0x2fff;
    }
}
