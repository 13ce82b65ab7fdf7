package app.document;

import java.util.ArrayList;

/**
 * Builds the HTML element tree of an exported document. An element opens under the current one
 * and becomes current; attributes and text go to the current element; closing returns to its
 * parent. The kind given on opening is 1 for an element without content (input, frame) and 0
 * otherwise.
 */
public final class HtmlWriter {
    public final HtmlElement root;
    public final State state;
    /** The element opened last and not yet closed. */
    public HtmlElement layout;

    public HtmlWriter(HtmlElement root) {
        this.root = root;
        this.state = new State(root);
        this.layout = root;
    }

    public final HtmlElement startTag(String tagName, int kind) {
        HtmlElement element = new HtmlElement(tagName, "", new HtmlAttributeList());
        this.state.current.appendChild(element);
        this.state.push(element, tagName, kind);
        this.layout = element;
        return element;
    }

    public final HtmlElement openElement(String tagName, int kind) {
        return startTag(tagName, kind);
    }

    public final HtmlElement startElement(String tagName, int kind) {
        return startTag(tagName, kind);
    }

    /**
     * Closes the current element; the root itself is never closed.
     */
    public final void endTag() {
        if (this.state.openTags.isEmpty()) {
            throw new IllegalStateException("No element is open.");
        }
        this.state.pop();
        this.layout = this.state.current;
    }

    public final void closeElement() {
        endTag();
    }

    public final void endElement() {
        endTag();
    }

    public final void writeAttribute(String name, String value) {
        if (value != null) {
            this.state.current.attributes.addAttribute(name, value);
        }
    }

    public final void addAttribute(String name, String value) {
        writeAttribute(name, value);
    }

    public final void writeIntAttribute(String name, int value) {
        writeAttribute(name, Integer.toString(value));
    }

    public final void addIntAttribute(String name, int value) {
        writeIntAttribute(name, value);
    }

    /**
     * Adds text to the current element; markup characters in it are escaped when written.
     */
    public final void writeText(String text) {
        if (text != null && !text.isEmpty()) {
            this.state.current.appendChild(new RawText(text, true));
        }
    }

    /**
     * The open elements, innermost last.
     */
    public static final class State {
        public final ArrayList<String> openTags = new ArrayList<String>();
        public final ArrayList<HtmlElement> openElements = new ArrayList<HtmlElement>();
        public final ArrayList<Integer> kinds = new ArrayList<Integer>();
        public final HtmlElement root;
        public HtmlElement current;
        public String currentTag;

        public State(HtmlElement root) {
            this.root = root;
            this.current = root;
            this.currentTag = root == null ? null : root.tagName;
        }

        public final void push(HtmlElement element, String tagName, int kind) {
            this.openElements.add(element);
            this.openTags.add(tagName);
            this.kinds.add(kind);
            this.current = element;
            this.currentTag = tagName;
        }

        public final void pop() {
            int last = this.openTags.size() - 1;
            this.openElements.remove(last);
            this.openTags.remove(last);
            this.kinds.remove(last);
            if (last == 0) {
                this.current = this.root;
                this.currentTag = this.root == null ? null : this.root.tagName;
            } else {
                this.current = this.openElements.get(last - 1);
                this.currentTag = this.openTags.get(last - 1);
            }
        }
    }
}
