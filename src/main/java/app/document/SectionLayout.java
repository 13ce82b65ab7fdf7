package app.document;

/**
 * The layout of one section box (a Container4) placed on a page: the render targets open and close
 * a section with it (applyClip/endClip, DocumentRenderer.beginSection), reading the box as source
 * and its place and size through the LayoutNode2 accessors (getKey is the packed origin).
 */
public final class SectionLayout extends LayoutNode2 {

    /** position is a packed point, x in the low 32 bits as float bits (see setBounds). */
    public SectionLayout(Edge section, long position) {
        super(section);
        this.setBounds(position);
    }
}
