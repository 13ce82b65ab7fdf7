package app.document;

/**
 * A section of the laid-out document, as HandlerChain resolves the SECTION (field type 65) and
 * SECTIONPAGES (66) fields through it: parent is the section laid out before this one, so the
 * length of the parent chain is the section's number; entry is the last page laid out for the
 * section, whose predecessors (LayoutPage.previous) belong to it while their level is this section.
 */
public class LayoutSection {
    public LayoutSection parent;
    public LayoutPage entry;
}
