package app.render;

import java.util.ArrayDeque;

/**
 * Writes one page of an HTML document as the page's render tree is walked: boxes, runs, text,
 * images and form fields. Rendering the page completes it (finish); layouts opened for boxes and
 * runs stack until closed.
 */
public abstract class PageWriter implements Renderable {
    public final XmlWriter xml;
    public final RenderContext2 document;
    public final ArrayDeque<Object> layouts = new ArrayDeque<>();

    protected PageWriter(RenderContext2 document) {
        this.document = document;
        this.xml = document.xml;
    }

    /** Opens a layout; when replace is set it takes the place of the open one. */
    public final void openLayout(Object layout, boolean replace) {
        if (layout == null) {
            return;
        }
        if (replace && !layouts.isEmpty()) {
            layouts.pop();
        }
        layouts.push(layout);
    }

    public final void closeLayout(Object layout) {
        if (layout != null && !layouts.isEmpty() && layouts.peek() == layout) {
            layouts.pop();
        }
    }

    public abstract void startBox(Builder box);

    public abstract void endBox(Builder box);

    public abstract void drawRun(PathNode run);

    public abstract void drawText(TextRun run);

    public abstract void drawPath(Drawing region);

    public abstract void drawImage(ImageElement image);

    public abstract void drawAnchor(NamedEvent anchor);

    public abstract void drawCheckbox(TimedEvent checkbox);

    public abstract void drawSelect(SelectField select);

    /** Ends the page's open elements and flushes them. */
    public abstract void finish();

    @Override
    public void render() {
        finish();
    }

    @Override
    public void dispose() {
        layouts.clear();
    }
}
