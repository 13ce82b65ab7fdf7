package app.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class HtmlTreeBuilder implements RtfMarker {

    /**
     * Every tag listed here also appears in KEYWORDS.
     */
    public static String[] inlineTags = {"br", "input", "img",
            "svg", "math", "object", "embed",
            "iframe", "select", "option",
            "textarea", "a", "ruby", "table", "caption", "th", "td"};

    /**
     * Besides tag names, this list holds charset labels and plain values such as "left", "both"
     * and "always".
     */
    public static final app.render.Key KEYWORDS = new app.render.Key("us-ascii",
            "iso-8859-1",
            "iso-8859-9",
            "iso-2022-jp",
            "html",
            "head",
            "title",
            "meta",
            "base",
            "script",
            "noscript",
            "style",
            "link",
            "body",
            "input",
            "select",
            "option",
            "a",
            "br",
            "img",
            "svg",
            "math",
            "embed",
            "object",
            "iframe",
            "plaintext",
            "textarea",
            "frameset",
            "table",
            "thead",
            "tbody",
            "tfoot",
            "colgroup",
            "col",
            "th",
            "td",
            "caption",
            "ul",
            "ol",
            "ruby",
            "rp",
            "rt",
            "dl",
            "dt",
            "dd",
            "ins",
            "del",
            "mbp:pagebreak",
            "div",
            "hr",
            "always",
            "left",
            "right",
            "both",
            "header-primary",
            "header-first",
            "footer-primary",
            "footer-first");
    public NamespaceRegistry namespaces = new NamespaceRegistry();
    public boolean pendingBreak;
    public boolean inParagraph;
    public Block currentBlock;
    public double fontScale;
    public DocProperties docProperties;
    public Stylesheet stylesheet;
    public boolean inTable;
    public boolean inList;
    public ShapeParser2 shapeParser;
    public FormElementHolder formElements;
    public SectionState sectionState;
    public ParseErrorList parseErrors;
    public StateHandler stateHandler;
    public LayoutNode rootNode;
    public DocumentBuilder documentBuilder;
    public String encoding;
    public boolean errored;
    public boolean inited;
    public double lineHeight;
    public CascadeContext cascadeContext;
    public BlockRenderer blockRenderer;
    public TagUtil tagUtil;
    public ArrayList<ListEntry> listEntries;
    public boolean preformatted;
    public boolean inited2;
    public Footnote currentFootnote;
    public ArrayList<ElementRecord> elementRecords = new ArrayList<>();
    public int mode;
    public ResourceLoader resourceLoader;
    public int depth;
    public StyleStack styleStack;
    public FloatManager floatManager;
    public app.render.IndexedNodeMap<CommentAnnotation> comments;
    public app.render.IndexedNodeMap<IntProperty> intProperties;
    public ArrayList<Integer> indices;
    public app.render.IndexedNodeMap<Footnote> footnotes;
    public app.render.IndexedNodeMap<Footnote> endnotes;
    public ArrayList<String> styleNames;
    public app.render.Settings<EndNode> endNodes;
    public ArrayList<String> anchorNames;
    public Map<String, SvgNode> svgNodes;
    public app.render.ReferenceMap<LayoutNode> layoutNodes;
    public RenderOptions options;
    public StackHolder stackHolder;

    public HtmlTreeBuilder(RenderOptions options, int mode, ResourceLoader imageAccessor) {
        this.mode = mode;
        this.resourceLoader = imageAccessor;
        this.depth = 0;

        // Options is read here before it is stored, so a null options throws NullPointerException
        // at this line. The style stack gets the ready flag and the float manager gets its
        // negation, so the two always start in opposite states.
        this.styleStack = new StyleStack(options.ready);
        this.floatManager = new FloatManager(!options.ready);

        this.comments = new app.render.IndexedNodeMap<>(0);
        this.intProperties = new app.render.IndexedNodeMap<>(0);
        this.indices = new ArrayList<>();

        this.footnotes = new app.render.IndexedNodeMap<>(0);
        this.endnotes = new app.render.IndexedNodeMap<>(0);

        this.styleNames = new ArrayList<>();
        this.endNodes = new app.render.Settings<>(0);
        this.anchorNames = new ArrayList<>();

        this.svgNodes = new HashMap<>();

        this.layoutNodes = new app.render.ReferenceMap<>();

        // Register the VML and Office namespaces
        if (options.autoFit) {
            ShapeWrapper vml = new ShapeWrapper("vml");
            namespaces.entries.put(vml.name, vml, false);
            ShapeWrapper mso = new ShapeWrapper("mso");
            namespaces.entries.put(mso.name, mso, false);
        }

        this.options = options;
        stackHolder = new StackHolder();
    }

    /**
     * Does nothing unless the paragraph's left border is set. Otherwise it always sets property
     * 265 to TRUE on doc2. It copies the page height only when the paragraph's value is exactly
     * 1037, so any other height leaves doc2's unchanged.
     */
    public static void appendBreak(DocProperties doc2, DocProperties paragraph) {
        if (!paragraph.getBorderLeft().isSet()) {
            return;
        }
        doc2.setProperty(265, BooleanValue2.TRUE);
        if (paragraph.getPageHeight() == 1037) {
            doc2.setPageHeight(paragraph.getPageHeight());
        }
    }

    public static boolean isBreakTag(Node3 node3) {

        if (Objects.isNull(node3)) {
            return false;
        }

        HtmlElement element = null;

        // Anything that is not an HtmlElement returns false rather than failing on the cast.
        if ((HtmlElement.class.isInstance(node3))) {
            element = (HtmlElement) node3;
        }

        // The tag name comparison is case-sensitive, so only a lowercase "br" counts as a break.
        return !Objects.isNull(element) && "br".equals(element.tagName);
    }

}
