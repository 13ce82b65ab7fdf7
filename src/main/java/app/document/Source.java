package app.document;

import app.document.common.Relationship;
import app.render.PackagePart;
import app.render.PackageReader;

/**
 * The reader of a DOCX package's main document part (ContentBuilder.build makes it;
 * EncryptedDocumentReader reads with it, then TaskPaneReader reads the task panes through it).
 * What DocxBodyReader reads round the body (styles, numbering, notes, comments ...) it reads as
 * DocxBodyReader.readStyles does; the main part's own content is its w:background and w:body.
 */
public class Source extends DocxBodyReader {
    /** The document read into. */
    public final Document2 slide;

    /** The main part's relationships, looked up by relationship kind (RelationshipTypes). */
    public final class Relations {
        /** The id of the main part's first relationship of the kind, transitional or strict; null when none. */
        public String targetOf(int kind) {
            if (rootPart == null || rootPart.relations == null) {
                return null;
            }
            Relationship relationship = rootPart.relations.findByType(RelationshipTypes.get(kind, false));
            if (relationship == null) {
                relationship = rootPart.relations.findByType(RelationshipTypes.get(kind, true));
            }
            return relationship == null ? null : relationship.id;
        }
    }

    private final Relations relations = new Relations();

    public Source(PackageReader packageParts, PackagePart mainPart, Document2 document, ContentHandler handler,
            NestingState nestingState, StyleDefaultsWriter stylesHandler, RunSink shapeHandler,
            NumberingXmlParser numberingHandler, SectionChildHandler sectionHandler) {
        super(packageParts, mainPart, document, handler, nestingState, stylesHandler, shapeHandler, numberingHandler,
                sectionHandler);
        this.slide = document;
    }

    public Relations relations() {
        return relations;
    }

    /** The document's background shape (w:background), once read. */
    @Override
    public RenderContext getStyle() {
        return document.backgroundShape;
    }

    /** Reads the whole package into the document. */
    public void read() {
        readStyles();
    }

    /** The main part's content: the page background and the body. */
    @Override
    public void readRemainingParts() {
        while (this.currentReader.readChild("document", 0)) {
            String name = this.currentReader.getLocalName();
            if ("background".equals(name)) {
                BackgroundReader.read(this);
            } else if ("body".equals(name)) {
                readBody(getDocument());
            } else {
                this.currentReader.skip();
            }
        }
    }

    /**
     * Opens the part that the relationship id points to from part (the main part when null), as
     * the current reader; null when there is no such part. closeReader goes back.
     */
    public XmlReader openReader(PackagePart part, String relationshipId) {
        if (relationshipId == null) {
            return null;
        }
        return openRelatedPart(part == null ? rootPart : part, relationshipId);
    }

    public void closeReader() {
        popReader();
    }

    /** Reports a warning of the kind and source to the load's settings. */
    public void report(int kind, int source, String message) {
        reportWarning(kind, source, message);
    }
}
