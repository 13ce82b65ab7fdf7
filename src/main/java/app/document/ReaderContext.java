package app.document;

import app.render.StringUtils;
import java.util.HashMap;

/**
 * The state that the element readers of one load share: the document being built, the container
 * that read nodes go into, the load's settings and warnings, and the open bookmarks. Each format's
 * reader (DocxBodyReader for OpenXML) extends it and supplies the part-level services.
 */
public abstract class ReaderContext {
    /** The document the read nodes belong to. */
    public BaseNode2 document;
    /** The load's settings: where warnings go, the reader settings, the callbacks. */
    public ContentHandler contentHandler;
    /** The load format (9 for OpenXML). */
    public int loadFormat;
    public NestingState nestingState;
    /** Receives the shapes that are read. */
    public RunSink shapeHandler;
    /** Reads the section property elements. */
    public SectionChildHandler sectionHandler;
    /** The container that read nodes are appended to. */
    public Container currentNode;
    /** Told of each content node a run handler opens with its own properties (RunHandler). */ public PropertyListener propertyListener;
    /** The names of the bookmarks whose start has been read and whose end has not, by id. */
    public HashMap<Integer, String> listMap = new HashMap<>();
    /** The style ids read from the styles part (w:styleId, or the name when there is none), with their style identifiers. */
    public HashMap<String, Integer> styleIdMap = new HashMap<>();
    /** The VML shapes read so far, by their id attribute (OLE objects find their shape here). */
    public HashMap<String, RenderContext> vmlShapes = new HashMap<>();
    /** The VML shape types (v:shapetype) read so far, by id; shapes that name a type merge it. */
    public HashMap<String, ShapeProperties> vmlShapeTypes = new HashMap<>();
    /** Whether the VML element being read is a child of a group shape. */
    public boolean inGroup;

    public ReaderContext(BaseNode2 document, ContentHandler contentHandler, int loadFormat,
            NestingState nestingState, RunSink shapeHandler, SectionChildHandler sectionHandler) {
        this.document = document;
        this.contentHandler = contentHandler;
        this.loadFormat = loadFormat;
        this.nestingState = nestingState;
        this.shapeHandler = shapeHandler;
        this.sectionHandler = sectionHandler;
    }

    public Document2 getDocument() {
        return (Document2) document;
    }

    /** The identifier of the style a w:val names, or defaultIndex when the id is absent or not a style read. */
    public int getStyleIndex(String styleId, int defaultIndex) {
        Integer identifier = styleId == null ? null : styleIdMap.get(styleId);
        return identifier != null ? identifier : defaultIndex;
    }

    /** The reader of the part being read. */
    public abstract XmlReader2 getReader();

    public abstract boolean isOpenXml();

    public abstract boolean isBinary();

    public abstract boolean isRtf();

    /** The target that a relationship id (or a format's own reference) stands for. */
    public abstract String resolveTarget(String relId);

    public abstract boolean isExternalTarget(String target);

    public abstract ImageSource getImageSource(String relationshipId);

    public abstract byte[] getImageData(String path);

    public abstract Footnote getFootnote(int type, int id);

    public abstract CommentAnnotation getNodeData(int nodeType);

    /** Reads a text box's content into the shape; false when it has none. */
    public abstract boolean readTextbox(RenderContext shape);

    public abstract RenderContext readDrawing();

    /** Ends the read, handing on what is still pending. */
    public abstract void flush();

    public void registerShape(String id, RenderContext shape) {
        vmlShapes.put(id, shape);
    }

    /** The VML shape read under id, or null. */
    public RenderContext findShape(String id) {
        return id == null ? null : vmlShapes.get(id);
    }

    public void addShapeType(String id, ShapeProperties properties) {
        vmlShapeTypes.put(id, properties);
    }

    /** The properties of the VML shape type id, or null. A "#" before the id (a reference) is dropped. */
    public PropertyMap findShapeType(String id) {
        if (id == null) {
            return null;
        }
        return vmlShapeTypes.get(id.startsWith("#") ? id.substring(1) : id);
    }

    public void setInGroup(boolean inGroup) {
        this.inGroup = inGroup;
    }

    /** Appends a node to the current container. */
    public void addNode(Node2 node) {
        currentNode.appendChild(node);
    }

    /**
     * Ends the current container, which must be of the given node type: its parent becomes the
     * current container again.
     */
    public void closeNode(int nodeType) {
        if (currentNode.getNodeType() != nodeType) {
            throw new IllegalStateException("The current node is of type " + currentNode.getNodeType()
                    + ", not " + nodeType + ".");
        }
        currentNode = currentNode.getParentNode();
    }

    /** Inserts a node into a container after (or before) a reference node. */
    public Node2 insertNode(Container parent, Node2 node, Node2 refChild, boolean insertAfter) {
        return parent.insertChild(node, refChild, insertAfter);
    }

    /** Reports a warning of the given kind and source to the load's reader settings. */
    public void reportWarning(int kind, int source, String message) {
        XmlUtil.emitDiagnostic(contentHandler.readerSettings, kind, source, message);
    }

    /** Reports an element or value that the reader does not know, and so skips. */
    public void reportUnknown(String name) {
        reportWarning(1, 13, StringUtils.format("Unknown element or value '{0}' was skipped.", name));
    }

    /**
     * To be set while a part other than the main document part is read, so that its drawings go to
     * nestedShapes. DocxBodyReader.readDrawing reads it; nothing in the tree sets it yet, so every
     * drawing goes to shapes.
     */
    public boolean inNestedPart;

    /** The drawings read from the main document part that readDrawing hands on for later placing. */
    public java.util.ArrayList<RenderContext> shapes = new java.util.ArrayList<>();

    /** The drawings read from other parts that readDrawing hands on for later placing. */
    public java.util.ArrayList<RenderContext> nestedShapes = new java.util.ArrayList<>();

    /** Where closed sections' properties are written (ParagraphPropertyReader.closeSection). */
    public NodeWriter nodeWriter;

    /** The properties of the section being read, reset when a section closes. */
    public PropertyMap pendingSection = new PropertyMap();

    /** The ids taken in the document being read (a DOCX reader shares its IdTracker here). */
    public IdTracker documentContext = new IdTracker();

    /** The row-level structured document tags open while a table is read, innermost last. */
    public java.util.ArrayList<StructuredDocumentTag> structureTags = new java.util.ArrayList<>();
}
