package app.document;

import java.util.ArrayList;

/**
 * Builds the element tree (LayoutBox2) of an exported document. An element opens under the current
 * one and becomes current; attributes and text go to the current element; closing returns to its
 * parent. The kind given on opening is 1 for an element without content (input, frame) and 0
 * otherwise (4 marks a wrapper div). XhtmlDocumentWriter writes the finished tree.
 */
public final class HtmlWriter {
    public final LayoutBox2 root;
    public final State state;
    /** The element opened last and not yet closed (the root when none is open). */
    public LayoutBox2 current;

    public HtmlWriter(LayoutBox2 root) {
        this.root = root;
        this.state = new State(root);
        this.current = root;
    }

    public final LayoutBox2 startTag(String tagName, int kind) {
        LayoutBox2 element = new LayoutBox2(tagName, kind);
        this.state.current.children.addNode(element);
        this.state.push(element, tagName, kind);
        this.current = element;
        return element;
    }

    public final LayoutBox2 openElement(String tagName, int kind) {
        return startTag(tagName, kind);
    }

    public final LayoutBox2 startElement(String tagName, int kind) {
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
        this.current = this.state.current;
    }

    public final void closeElement() {
        endTag();
    }

    public final void endElement() {
        endTag();
    }

    /** Sets an attribute of the current element (a later value replaces an earlier one); null writes none. */
    public final void writeAttribute(String name, String value) {
        if (value == null) {
            return;
        }
        this.state.current.attributes.remove(name);
        this.state.current.attributes.add(new NamedStringValue(name, value));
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
            this.state.current.children.addNode(new TextLeaf(text));
        }
    }

    /** Text of an element, escaped when written. */
    public static final class TextLeaf extends FieldNode3 {
        public final String text;

        public TextLeaf(String text) {
            this.text = text;
        }

        @Override
        public void accept(XhtmlDocumentWriter writer) {
            writer.writer.writeText(text);
        }
    }

    /**
     * The open elements, innermost last.
     */
    public static final class State {
        public final ArrayList<String> openTags = new ArrayList<String>();
        public final ArrayList<LayoutBox2> openElements = new ArrayList<LayoutBox2>();
        public final ArrayList<Integer> kinds = new ArrayList<Integer>();
        public final LayoutBox2 root;
        public LayoutBox2 current;
        public String currentTag;

        public State(LayoutBox2 root) {
            this.root = root;
            this.current = root;
            this.currentTag = root == null ? null : root.tagName;
        }

        public final void push(LayoutBox2 element, String tagName, int kind) {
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
