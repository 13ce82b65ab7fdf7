package app.render;

import java.util.ArrayDeque;

/**
 * Writes render-tree nodes to a document. Layouts applied to groups and text are stacked so
 * restoreLayout undoes the latest one.
 */
public abstract class RenderDevice {
    public final XmlWriter xml;
    public final RenderContext2 renderContext;
    public final ArrayDeque<Object> layouts = new ArrayDeque<>();

    protected RenderDevice(RenderContext2 context) {
        this.renderContext = context;
        this.xml = context.xml;
    }

    /** Applies a layout; nested layouts stack when nested is set, otherwise the layout replaces the open one. */
    public final void applyLayout(Object layout, boolean nested) {
        if (layout == null) {
            return;
        }
        if (!nested && !layouts.isEmpty()) {
            layouts.pop();
        }
        layouts.push(layout);
    }

    public final void restoreLayout(Object layout) {
        if (layout != null && !layouts.isEmpty() && layouts.peek() == layout) {
            layouts.pop();
        }
    }

    public abstract void beginPage(PageInfo page);

    public abstract void drawGroup(Builder group);

    public abstract void endGroup(Builder group);

    public abstract void drawPath(PathNode path);

    public abstract void drawText(TextRun text);

    public abstract void drawLink(LinkNode link);

    public abstract void drawSymbol(SymbolNode symbol);

    public abstract void drawBookmark(BookmarkNode bookmark);

    public abstract void drawShape(ShapeNode shape);

    public abstract void finish();
}
