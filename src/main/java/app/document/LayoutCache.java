/*
 * Keeps per-node layout state in a map keyed by RenderContext. applyLayout copies a stored entry's
 * bounds, style and settings back into a LayoutContext. layoutContent creates and records an entry
 * when none exists, and removeRecursive drops entries.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.MathUtil;
import java.util.Map;

public abstract class LayoutCache {
    public BlockSource owner;
    public Map<RenderContext, StyleState5> entries;
    public LayoutCache(BlockSource owner, Map<RenderContext, StyleState5> entries) {
        this.owner = owner;
        this.entries = entries;
    }
    /**
     * Returns null and leaves context untouched when the node has no entry; otherwise it returns
     * what the entry's owner builds.
     */
    public final app.render.Builder applyLayout(LayoutContext context, boolean updateX) {
        StyleState5 state = GraphicsUtils.findMapValueOrNull(this.entries, context.node);
        app.render.Builder childContext = null;
        if (state != null) {
            context.bounds = state.baseStyle;
            context.style = state.currentStyle;
            if (updateX) {
                context.anchorX = ((app.render.Bounds)context.bounds).getX();
            }
            context.settings = state.settings;
            childContext = (app.render.Builder)state.owner.build();
        }
        return childContext;
    }
    /**
     * Descends into RenderContext children only when ns.isNone() is true, skips other child nodes,
     * and removes ns's own entry after its children's.
     */
    public final void removeRecursive(RenderContext ns) {
        if (ns.isNone()) {
            for (int i = 0; i < ns.childNodes().getCount(); ++i) {
                Class<RenderContext> cls = RenderContext.class;
                Node2 child = ns.childNodes().get(i);
                RenderContext childNs = !cls.isInstance(child) ? null : (RenderContext)child;
                if (childNs == null) continue;
                this.removeRecursive(childNs);
            }
        }
        MathUtil.removeEntry(this.entries, ns);
    }
    /**
     * A shape laid out before is taken from the map; a new one gets a drawing sized to its content
     * bounds, recorded in the map for the next layout (ChartLayoutBuilder and ContentLayouter).
     */
    protected final app.render.Builder layoutContent(LayoutContext box, boolean withExtent) {
        app.render.Builder drawn = this.applyLayout(box, true);
        if (drawn != null) {
            return drawn;
        }
        app.render.Bounds bounds = LayoutComputer.computeContentBounds(box, withExtent);
        drawn = new app.render.Builder();
        StyleState5 state = new StyleState5(drawn);
        // The content bounds serve as both base and current style, matching what applyLayout
        // copies back on the next call.
        state.baseStyle = bounds;
        state.currentStyle = bounds;
        state.settings = box.settings;
        this.entries.put(box.node, state);
        box.bounds = bounds;
        box.style = bounds;
        box.anchorX = bounds.x;
        return drawn;
    }
}
