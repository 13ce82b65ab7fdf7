package app.document;

import java.util.ArrayDeque;

/**
 * Writes the XML events MarkupEventAdapter forwards back out as markup text. The context holds the
 * sink the tokens are appended to (each token's toString is its markup) and the stack of open
 * names that StringUtils.checkTag checks a close against. An open of kind 0 starts an element,
 * whose attributes follow until the next open or close; an open of kind 1 is text, written
 * escaped, which the adapter closes at once. Nothing in the tree creates the adapter yet.
 */
public final class MarkupHandler {
    public final Context context = new Context();
    /** The style the document was set with (XmlHandler.setDocument). */
    public ComputedStyle style;
    /** The kind of each open entry, in step with context.stack. */
    public final ArrayDeque<Integer> kinds = new ArrayDeque<>();
    /** True while an element's start tag is written up to its attributes, without its closing bracket. */
    public boolean startTagOpen;

    /** The sink and the open names a handler writes through. */
    public static final class Context {
        public final StringBuilder sink = new StringBuilder();
        public final ArrayDeque<String> stack = new ArrayDeque<>();
    }

    public final void openTag(String name, int kind) {
        finishStartTag();
        if (kind == 1) {
            context.sink.append(new TextToken(Config.escape(name, false)));
        } else {
            context.sink.append(new TextToken("<" + name));
            startTagOpen = true;
        }
        context.stack.push(name);
        kinds.push(kind);
    }

    /** Adds an attribute to the element whose start tag is still open; otherwise it is dropped. */
    public final void addAttribute(String name, String value) {
        if (!startTagOpen) {
            return;
        }
        context.sink.append(new TextToken(" " + name + "=\"" + Config.escape(value, true) + "\""));
    }

    /** Closes the innermost open entry: an element gets its end tag, text needs nothing more. */
    public final void closeTag() {
        finishStartTag();
        if (context.stack.isEmpty()) {
            return;
        }
        String name = context.stack.pop();
        int kind = kinds.pop();
        if (kind == 0) {
            context.sink.append(new ElementToken(name, true));
        }
    }

    public final void setDocument(ComputedStyle style) {
        this.style = style;
    }

    private void finishStartTag() {
        if (startTagOpen) {
            context.sink.append(new TextToken(">"));
            startTagOpen = false;
        }
    }
}
