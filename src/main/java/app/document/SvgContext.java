package app.document;

import app.render.Builder;
import app.render.FillStyle;
import app.render.PaintFactory;
import app.render.ParserOptions;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The state of one SVG import: where the markup came from, how resources and fonts are found,
 * where warnings go, the node ids, the stack of element nodes and drawing groups being built, the
 * defs gathered for writing back, and the paints already made from gradients and patterns.
 * (app.render.SvgContext is the other direction: the context of SVG output.)
 */
public class SvgContext {
    public String baseUri;
    public ResourceLoader loader;
    /** Nodes by id; an HTML document shares one map among its inline SVG elements. */
    public Map<String, SvgNode> styleMap;
    public ArrayList<StyleRule> blocks;
    public RenderOptions options;
    public ParserOptions resources;
    public BlockSource warningCallback;
    public FontFactory fonts;
    public FontFactory fontFactory;
    /** With no width or height given, the image is 225 x 112.5 (the HTML replaced-element default). */
    public boolean useDefaultSize;
    /** The SVG sits inside an HTML document rather than standing alone. */
    public boolean embedded;

    public SvgNode layoutRoot;
    public final ArrayDeque<SvgNode> nodeStack = new ArrayDeque<>();
    public final ArrayList<SvgNode> defs = new ArrayList<>();
    public final Map<String, FillStyle> paintCache = new HashMap<>();

    /** The top drawing group; groups pushed with attach set hang below it. */
    public final Builder canvas = new Builder();
    private final ArrayDeque<Builder> groups = new ArrayDeque<>();

    public SvgContext(String baseUri, ResourceLoader loader, BlockSource warningCallback, FontFactory fonts,
            boolean useDefaultSize, boolean embedded) {
        this(baseUri, loader, new HashMap<>(), new ArrayList<>(), null, warningCallback, fonts, useDefaultSize, embedded);
    }

    public SvgContext(String baseUri, ResourceLoader loader, Map<String, SvgNode> styleMap, ArrayList<StyleRule> blocks,
            RenderOptions options, BlockSource warningCallback, FontFactory fonts, boolean useDefaultSize, boolean embedded) {
        this.baseUri = baseUri;
        this.loader = loader;
        this.styleMap = styleMap != null ? styleMap : new HashMap<>();
        this.blocks = blocks;
        this.options = options;
        this.warningCallback = warningCallback;
        this.fonts = fonts;
        this.fontFactory = fonts;
        this.useDefaultSize = useDefaultSize;
        this.embedded = embedded;
        this.groups.push(canvas);
    }

    /** Posts a warning of the given type to the warning callback, if there is one. */
    public final void report(int warningType, String message) {
        XmlUtil.emitDiagnostic(warningCallback, warningType, 0, message);
    }

    public final void warn(int warningType, String message) {
        report(warningType, message);
    }

    public final void addMessage(int warningType, String message) {
        report(warningType, message);
    }

    /**
     * Starts a drawing group. An attached group is added to the current one; a detached group
     * (a pattern tile) is drawn on its own by the caller.
     */
    public final Builder pushGroup(boolean attach) {
        Builder group = new Builder();
        if (attach) {
            currentGroup().addChild(group);
        }
        groups.push(group);
        return group;
    }

    public final Builder beginGroup(boolean attach) {
        return pushGroup(attach);
    }

    /** What the SVG drew: the top drawing group (measured when the root gives no size). */
    public final Builder getDocumentSource() {
        return canvas;
    }

    /** Ends the current group; the canvas itself is never popped. */
    public final void popGroup() {
        if (groups.size() > 1) {
            groups.pop();
        }
    }

    public final void endGroup() {
        popGroup();
    }

    public final Builder currentGroup() {
        return groups.peek();
    }

    /** The node a reference names: "id", "#id" or "url(#id)"; null when there is none. */
    public final SvgNode findNode(String reference) {
        String id = referenceId(reference);
        if (id == null) {
            return null;
        }
        SvgNode node = styleMap.get(id);
        if (node == null && layoutRoot != null) {
            node = findById(layoutRoot, id);
            if (node != null) {
                styleMap.put(id, node);
            }
        }
        return node;
    }

    /**
     * The clip geometry a clip-path reference names: the clipPath element's last shape with the
     * element's transform applied; null when the reference names no clipPath.
     */
    public final PaintFactory findClipPath(String reference) {
        SvgNode node = findNode(reference);
        if (node == null || !"clipPath".equals(node.tagName) || node.children.isEmpty()) {
            return null;
        }
        return ShapeConverter.buildPath(this, node);
    }

    public final PaintFactory getClipPath(String reference) {
        return findClipPath(reference);
    }

    /** The marker element a marker-start/marker-end reference names. */
    public final SvgNode getMarker(String reference) {
        SvgNode node = findNode(reference);
        return node != null && "marker".equals(node.tagName) ? node : null;
    }

    private static String referenceId(String reference) {
        if (reference == null) {
            return null;
        }
        String id = reference.trim();
        if (id.startsWith("url(") && id.endsWith(")")) {
            id = id.substring(4, id.length() - 1).trim();
        }
        if (id.length() > 1 && (id.charAt(0) == '\'' || id.charAt(0) == '"') && id.charAt(id.length() - 1) == id.charAt(0)) {
            id = id.substring(1, id.length() - 1);
        }
        if (id.startsWith("#")) {
            id = id.substring(1);
        }
        return id.isEmpty() ? null : id;
    }

    private static SvgNode findById(SvgNode node, String id) {
        if (id.equals(node.getId())) {
            return node;
        }
        for (SvgNode child : node.children) {
            SvgNode found = findById(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
