package app.document;

/**
 * A node read as a stream of content that may carry a section of its own
 * (ParagraphPropertyReader.closeSection writes and applies that section's properties when the
 * node closes). Read as ReaderContext.currentNode; nothing in the tree creates one yet.
 */
public abstract class ByteStream extends Container<Node2> {

    /** A section: the properties it is written with. */
    public static final class Section {
        public final PropertyMap properties;

        public Section(PropertyMap properties) {
            this.properties = properties;
        }
    }

    public Section section;

    public ByteStream(BaseNode2 document) {
        super(document);
    }

    public Section getSection() {
        return section;
    }

    public void setSection(Section section) {
        this.section = section;
    }
}
