package app.document;

/**
 * The RTF builder's current position (NodeBuilder.current): the section being built and the scope
 * of nested stories opened in it (FootnoteSection enters the scope when a footnote opens and exits it
 * when the footnote ends).
 */
public final class BreakRow {

    /** The section being built; its properties are made from its format on first use. */
    public SectionNode section;
    public final Scope scope = new Scope();

    public BreakRow(SectionNode section) {
        this.section = section;
        if (section.properties == null) {
            section.properties = new SectionProps(section.format);
        }
    }

    /** The depth of nested stories (footnotes and the like) open in the section. */
    public static final class Scope {
        public int depth;

        public void enter() {
            depth++;
        }

        public void exit() {
            depth--;
        }

        public boolean isNested() {
            return depth > 0;
        }
    }
}
