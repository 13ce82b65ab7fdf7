package app.document;

/**
 * One element of a layout run: a stretch of text, a field mark, a tab, a symbol, an object or a
 * shape, told apart by its code (the element codes LineBreaker emits: 12803 a symbol, 21788 a
 * tab, 21779 a closing mark, 10754 an anchor, 25604 a shape). The elements of a story are chained
 * through next/prev, and a run spans first to last of them. LayoutMeasurer reads it; nothing in
 * the tree creates one yet.
 */
public class Element extends LayoutItem {

    /** The style an element is drawn in, as far as layout asks about it. */
    public static final class Style {
        /** Whether the style sets flags that need a full layout pass; off unless set. */
        public BooleanValue2 flags = BooleanValue2.OFF;

        public BooleanValue2 getFlags() {
            return this.flags;
        }
    }

    public final int code;
    public int subtype;
    /** Whether the element is set vertically (rotated text). */
    public boolean vertical;
    public String text = "";
    /** The script of the element's text, or null when it has none. */
    public Integer script;
    /** The run the element belongs to, or null. */
    public Run run;
    public Style style = new Style();
    public Element next;
    public Element prev;

    public Element(int code, String text) {
        this.code = code;
        this.text = text == null ? "" : text;
    }

    public final int getCode() {
        return this.code;
    }

    public final int getSubtype() {
        return this.subtype;
    }

    public final boolean isVertical() {
        return this.vertical;
    }

    /** True when the element's text is empty or only white space. */
    public final boolean isBlank() {
        return this.text.trim().isEmpty();
    }

    public final Integer getScript() {
        return this.script;
    }

    public final Run getRun() {
        return this.run;
    }

    /** The element after this one in its story (next), or null. */
    @Override
    public LayoutItem following() {
        return this.next;
    }

    /** An element evaluates to its code. */
    @Override
    public int evaluate() {
        return this.code;
    }
}
