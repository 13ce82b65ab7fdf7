package office.core.model;

import java.util.HashMap;

import app.render.TreeNode;

/**
 * A drawing (shape, picture, embedded object) in the document tree. Its kind tells how it sits in
 * the text (3 is in line with it); its attributes hold the detached flag and any embedded OLE
 * object; its text body holds the paragraphs drawn inside it.
 */
public class DrawingNode extends TreeNode {
    /** Property 946: the drawing is rendered as a text box. */
    public static final int TEXT_BOX_RENDERING = 946;
    private static final HashMap<Integer, Object> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put(TEXT_BOX_RENDERING, Boolean.FALSE);
    }

    public int kind;
    public boolean breakable;
    public final Attributes attributes = new Attributes();
    public final TextBody textBody = new TextBody();
    public final HashMap<Integer, Object> properties = new HashMap<>();

    public DrawingNode(int nodeType) {
        super(nodeType);
    }

    public DrawingNode() {
        this(0);
    }

    public int getKind() {
        return kind;
    }

    public boolean isBreakable() {
        return breakable;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public TextBody getTextBody() {
        return textBody;
    }

    /** True when the drawing stands for an embedded object, whose preview may replace it. */
    public boolean isPlaceholderLike() {
        return attributes.oleHolder != null;
    }

    /** The value set for the key, else its default (null where there is none). */
    public Object getProperty(int key) {
        Object value = properties.get(key);
        return value != null ? value : DEFAULTS.get(key);
    }

    /** Shape attributes: detached (kept out of the text flow) and the embedded object. */
    public static class Attributes {
        public boolean detached;
        public OleHolder oleHolder;

        public boolean isDetached() {
            return detached;
        }

        public OleHolder getOleHolder() {
            return oleHolder;
        }
    }

    /** The paragraphs inside the drawing. */
    public static class TextBody extends TreeNode {
        /** True when no paragraph holds anything. */
        public boolean isEmptyBody() {
            for (TreeNode paragraph : children) {
                if (!paragraph.isEmptyNode()) {
                    return false;
                }
            }
            return true;
        }
    }
}
