package office.core.model;

import app.render.TreeNode;

/** A node with a run style. */
public class StyledNode extends TreeNode {
    public Style style;

    public StyledNode(int nodeType, Style style) {
        super(nodeType);
        this.style = style;
    }

    public final Style getStyle() {
        return style;
    }

    /** A style by its type number. */
    public static final class Style {
        public final int type;

        public Style(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
