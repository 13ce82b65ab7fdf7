package app.document;

import app.render.ObjectStack;
import java.util.ArrayList;

/**
 * The HTML import's cascade state, as its readers use it: HtmlTreeBuilder hands rules (the style
 * rules in cascade order, BlockCollector's blocks) to its HtmlRenderContext, and after closing a
 * list item at an empty paragraph in an editable context queues the innermost open node
 * (nodeStack's top) on pendingNodes. The SVG converter only hands one on. LayoutConfig.buildCascade
 * makes one over the collected rules (StyleRegistry.createCascade is missing).
 */
public final class CascadeContext {
    /** The style rules the cascade applies, in cascade order. */
    public ArrayList<StyleRule> rules = new ArrayList<>();
    /** The open nodes, innermost on top. */
    public final ObjectStack<LocaleTree> nodeStack = new ObjectStack<>();
    /** Nodes queued for the next paragraph. */
    public final ArrayList<LocaleTree> pendingNodes = new ArrayList<>();
}
