package app.document;

import java.util.ArrayList;

/**
 * The state of one insertion of another document at a DocumentBuilder's position
 * (XmlUtil.insertContent): the builder and the document it edits (targetDoc), the importer that
 * copies the other document's nodes in (set by the caller), the import state those copies report to,
 * the paragraph at the insertion point (targetPicture) and the paragraph split off in front of it
 * (insertedPicture).
 */
public class InsertionHelper {
    private final DocumentBuilder builder;
    public final Document2 targetDoc;
    public NodeImporter importer;
    public final ImportState importState;
    public Paragraph targetPicture;
    public Paragraph insertedPicture;

    public InsertionHelper(DocumentBuilder builder) {
        this.builder = builder;
        this.targetDoc = builder.document;
        this.importState = new ImportState(builder.document);
    }

    public DocumentBuilder getBuilder() {
        return builder;
    }

    /** The document being inserted: the importer's source. */
    public Document2 getSourceDocument() {
        return importer.source;
    }

    /** The import options the importer was made with. */
    public CopyOptions getOptions() {
        return importer.context.options;
    }

    /**
     * Splits node's container before node: the nodes before it move into a shallow copy of the
     * container put in front of it (as XmlUtil.insertContent splits a paragraph), so what is inserted
     * before node lands in a part of its own. Nothing is split when node is the first child.
     */
    public static void splitAt(Node2 node) {
        Container parent = node.getParent();
        if (parent == null || node.previousSibling == null || parent.getParent() == null) {
            return;
        }
        Container first = (Container) parent.cloneNode(false, null);
        parent.getParent().insertChild(first, parent, false);
        while (parent.firstChild != node) {
            first.appendChild(parent.firstChild);
        }
    }

    /** Imports every node of a source body, in order, into parent before the given node (at the end when null). */
    public void insertBody(Container body, Container parent, Node2 before) {
        for (Node2 child = body.firstChild; child != null; child = child.nextSibling) {
            Node2 copy = importer.importNode(child, true, importState);
            parent.insertChild(copy, before, false);
        }
    }

    /** True when the story holds nothing but paragraphs without child nodes. */
    public static boolean isBlank(Container story) {
        for (Node2 child = story.firstChild; child != null; child = child.nextSibling) {
            if (child.getNodeType() != 8 || child.hasChildNodes()) {
                return false;
            }
        }
        return true;
    }

    /**
     * What the import of each source section reports and how its sections are placed. The importer
     * tells it of each node copied: it keeps the paragraph copies (getPictures) and notes a style
     * conflict when a copied paragraph's style has a counterpart in the target (ElementContext
     * .findMatching) whose properties differ.
     */
    public static class ImportState implements CopyOptions {
        private final Document2 target;
        private final ArrayList<Node2> copies = new ArrayList<>();

        /** Set when a copied paragraph's style differs from its counterpart in the target. */
        public boolean styleConflict;

        /** The project's own choice: imported sections are put in as sections, not only their bodies. */
        public boolean skipSections = false;

        /** The project's own choice: the content before the insertion point goes with the first imported section. */
        public boolean copySectionProps = true;

        public ImportState(Document2 target) {
            this.target = target;
        }

        @Override
        public void onChange(Node2 oldValue, Node2 newValue) {
            copies.add(newValue);
            if (oldValue instanceof Paragraph && !styleConflict) {
                ComputedStyle2 style = ((Paragraph) oldValue).getStyle(0);
                ComputedStyle2 counterpart = target.styles.findMatching(style);
                if (counterpart != null && (!counterpart.propertyValues.equals(style.propertyValues)
                        || !counterpart.styleValues.equals(style.styleValues))) {
                    styleConflict = true;
                }
            }
        }

        /** The paragraphs of the node copied last (the top of the last import), in document order. */
        public NodeList3<Paragraph> getPictures() {
            Node2 root = copies.isEmpty() ? target : copies.get(copies.size() - 1).getRoot();
            return new NodeList3<>(root, 8, true);
        }
    }
}
