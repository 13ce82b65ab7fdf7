package app.document;

/**
 * A run: a piece of text in one paragraph that shares one set of run properties.
 */
public class Text2 extends ParagraphBase {
    /**
     * The run's characters; never null.
     */
    public String text;

    public Text2(BaseNode2 document, String text, DocProperties runProperties) {
        super(document, runProperties);
        setText(text);
    }

    public Text2(BaseNode2 document, String text) {
        this(document, text, new DocProperties());
    }

    public Text2(BaseNode2 document) {
        this(document, "", new DocProperties());
    }

    @Override
    public int getNodeType() {
        return 21;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return Node2.shouldContinue(visitor.visitRun(this));
    }

    public String getText() {
        return text;
    }

    /**
     * A null text throws NullPointerException naming "value".
     */
    public void setText(String value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        text = value;
    }

    public int getLength() {
        return text.length();
    }

    /**
     * Splits off the characters before index into a new run with a copy of this run's
     * properties, inserted just before this one. This run keeps the characters from index on.
     * Returns the new run.
     */
    public Text2 splitAt(int index) {
        if (index < 0 || index > text.length()) {
            throw new IndexOutOfBoundsException("index");
        }
        Text2 head = new Text2(getOwnerDocument(), text.substring(0, index),
                (DocProperties) currentRun().duplicate());
        text = text.substring(index);
        if (getParentNode() != null) {
            getParentNode().insertChild(head, this, false);
        }
        return head;
    }

    /**
     * Drops the first count characters (all of them when count is larger).
     */
    public void trimStart(int count) {
        text = text.substring(Math.min(Math.max(count, 0), text.length()));
    }

    /**
     * Drops the last count characters (all of them when count is larger).
     */
    public void trimEnd(int count) {
        text = text.substring(0, text.length() - Math.min(Math.max(count, 0), text.length()));
    }

    /**
     * Removes count characters starting at start. With removeEmpty set, a run left without
     * text is taken out of its parent.
     */
    public void deleteRange(int start, int count, boolean removeEmpty) {
        int from = Math.min(Math.max(start, 0), text.length());
        int to = Math.min(from + Math.max(count, 0), text.length());
        text = text.substring(0, from) + text.substring(to);
        if (removeEmpty && text.isEmpty() && getParentNode() != null) {
            getParentNode().detachChild(this);
        }
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Visits the run with a node context; a plain run is visited as a run. TabbedNode overrides it
     * to be visited as a tab.
     */
    public boolean accepts(NodeContext context) {
        return accept(context);
    }
}
