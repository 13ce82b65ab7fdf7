package app.document;

/**
 * The settings a layout node builds its inline model with (AbstractLayoutNode.buildNode and
 * buildSubtree): the options the new inline model takes, and the auxiliary style and properties
 * applied to the story node and the layout node when the node has auxiliary props. A node keeps
 * the contexts it was built with in its child list; a later build copies its settings into the
 * first of them (applyFrom).
 */
public class BuildContext {

    /** The options the inline model is built with (what InlineNode takes them as is not shown). */
    public Object options;
    public StyleProps auxStyle;
    public NodeProps auxProps;

    /** Readies the context for a build: the auxiliary style and properties are made on first use. */
    public void prepare() {
        if (auxStyle == null) {
            auxStyle = new StyleProps();
        }
        if (auxProps == null) {
            auxProps = new NodeProps();
        }
    }

    /** Takes the other context's settings. */
    public void applyFrom(BuildContext other) {
        this.options = other.options;
        this.auxStyle = other.auxStyle;
        this.auxProps = other.auxProps;
    }
}
